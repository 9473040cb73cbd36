lexer grammar JavaLexer;

options {
   tokenVocab = JavaLexerVocab;
}

@header {
package solvitix.editor.grammar;
}

COMMENT
   : '//' ~('\n'|'\r')*
   | '/*' ( options {greedy=true;} : ~'*' | '*'+ ~('*'|'/') )* '*'* '/'?
   ;

KEYWORD
   : 'abstract' | 'as' | 'assert' | 'boolean' | 'break' | 'byte' | 'case' | 'catch' | 'char' | 'class'
   | 'continue' | 'def' | 'default' | 'do' | 'double' | 'else' | 'enum' | 'extends' | 'false' | 'final'
   | 'finally' | 'float' | 'for' | 'if' | 'implements' | 'import' | 'in' | 'instanceof' | 'int'
   | 'interface' | 'long' | 'new' | 'null' | 'package' | 'private' | 'protected' | 'public' | 'return'
   | 'short' | 'static' | 'super' | 'switch' | 'synchronized' | 'this' | 'throw' | 'throws' | 'true'
   | 'try' | 'void' | 'while'
   ;

COLON : ':' ;

ID : ('a'..'z'|'A'..'Z'|'_'|'$') ('a'..'z'|'A'..'Z'|'_'|'$'|'0'..'9')* ;

NUMBER : ('0'..'9')+ ('.' ('0'..'9')+)? ;

STRING
   : '"' ( options {greedy=true;} : '\\' ~('\n'|'\r') | ~('\\'|'"'|'\n'|'\r') )* ('"'|'\\')?
   | '\'' ( options {greedy=true;} : '\\' ~('\n'|'\r') | ~('\\'|'\''|'\n'|'\r') )* ('\''|'\\')?
   ;

WS : (' '|'\t'|'\n'|'\r'|'\f')+ ;

// catch-all: no input makes the lexer fail
ANY : . ;
