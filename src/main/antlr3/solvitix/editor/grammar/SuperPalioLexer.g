lexer grammar SuperPalioLexer;

options {
   tokenVocab = SuperPalioLexerVocab;
}

@header {
package solvitix.editor.grammar;
}

COMMENT
   : '//' ~('\n'|'\r')*
   | '/*' ( options {greedy=true;} : ~'*' | '*'+ ~('*'|'/') )* '*'* '/'?
   ;

OBJECT_REFERENCE : '$*' CODE ;

OBJECT_CODE : '$&' CODE ;

MODULE_METHOD : '$' NAME '.' NAME ;

METHOD : '$' NAME ;

LOCAL_VARIABLE : '$#' NAME ;

GLOBAL_VARIABLE : '$@' NAME ;

OPERATOR : ('='|'+'|'-'|'*'|'/'|'<'|'>'|'!'|'&'|'|'|'%')+ ;

TYPES : 'Long' | 'Integer' | 'String' | 'Boolean' | 'Date' | 'BigDecimal' | 'Object' ;

fragment NAME : ('a'..'z'|'A'..'Z'|'_') ('a'..'z'|'A'..'Z'|'_'|'0'..'9')* ;

fragment CODE : NAME ('.' NAME)* ;

ID : ('a'..'z'|'A'..'Z'|'_') ('a'..'z'|'A'..'Z'|'_'|'0'..'9')* ;

NUMBER : ('0'..'9')+ ('.' ('0'..'9')+)? ;

STRING
   : '"' ( options {greedy=true;} : '\\' ~('\n'|'\r') | ~('\\'|'"'|'\n'|'\r') )* ('"'|'\\')?
   | '\'' ( options {greedy=true;} : '\\' ~('\n'|'\r') | ~('\\'|'\''|'\n'|'\r') )* ('\''|'\\')?
   ;

WS : (' '|'\t'|'\n'|'\r'|'\f')+ ;

// catch-all: no input makes the lexer fail
ANY : . ;
