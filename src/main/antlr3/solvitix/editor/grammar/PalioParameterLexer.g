lexer grammar PalioParameterLexer;

options {
   tokenVocab = PalioParameterLexerVocab;
}

@header {
package solvitix.editor.grammar;
}

TYPES : 'Long' | 'Integer' | 'String' | 'Boolean' | 'Date' | 'BigDecimal' | 'Object' ;

DATE : DIGIT DIGIT DIGIT DIGIT '-' DIGIT DIGIT '-' DIGIT DIGIT ;

KEYWORD : 'true' | 'false' | 'null' ;

fragment DIGIT : '0'..'9' ;

ID : ('a'..'z'|'A'..'Z'|'_') ('a'..'z'|'A'..'Z'|'_'|'0'..'9')* ;

NUMBER : ('0'..'9')+ ('.' ('0'..'9')+)? ;

STRING
   : '"' ( options {greedy=true;} : '\\' ~('\n'|'\r') | ~('\\'|'"'|'\n'|'\r') )* ('"'|'\\')?
   | '\'' ( options {greedy=true;} : '\\' ~('\n'|'\r') | ~('\\'|'\''|'\n'|'\r') )* ('\''|'\\')?
   ;

WS : (' '|'\t'|'\n'|'\r'|'\f')+ ;

// catch-all: no input makes the lexer fail
ANY : . ;
