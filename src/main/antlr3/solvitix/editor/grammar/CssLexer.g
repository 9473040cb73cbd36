lexer grammar CssLexer;

@header {
package solvitix.editor.grammar;
}

// a comment ends within its line: the tokenizer lexes each line on its own
COMMENT
   : '/*' ( options {greedy=true;} : ~('*'|'\n'|'\r') | '*'+ ~('*'|'/'|'\n'|'\r') )* '*'* '/'?
   ;

ID : ('a'..'z'|'A'..'Z'|'_'|'$') ('a'..'z'|'A'..'Z'|'_'|'$'|'0'..'9')* ;

NUMBER : ('0'..'9')+ ('.' ('0'..'9')+)? ;

STRING
   : '"' ( options {greedy=true;} : '\\' ~('\n'|'\r') | ~('\\'|'"'|'\n'|'\r') )* ('"'|'\\')?
   | '\'' ( options {greedy=true;} : '\\' ~('\n'|'\r') | ~('\\'|'\''|'\n'|'\r') )* ('\''|'\\')?
   ;

WS : (' '|'\t'|'\n'|'\r'|'\f')+ ;

// catch-all: no input makes the lexer fail
ANY : . ;
