lexer grammar JavaScriptLexer;

@header {
package solvitix.editor.grammar;
}

// comments and keywords end within their line: the tokenizer lexes each line on its own
COMMENT
   : '//' ~('\n'|'\r')*
   | '/*' ( options {greedy=true;} : ~('*'|'\n'|'\r') | '*'+ ~('*'|'/'|'\n'|'\r') )* '*'* '/'?
   ;

KEYWORD
   : 'await' | 'break' | 'case' | 'catch' | 'class' | 'const' | 'continue' | 'debugger' | 'default' | 'delete'
   | 'do' | 'else' | 'enum' | 'export' | 'extends' | 'false' | 'finally' | 'for' | 'function' | 'if'
   | 'implements' | 'import' | 'in' | 'instanceof' | 'interface' | 'let' | 'new' | 'null' | 'package'
   | 'private' | 'protected' | 'public' | 'return' | 'static' | 'super' | 'switch' | 'this' | 'throw' | 'true'
   | 'try' | 'typeof' | 'var' | 'void' | 'while' | 'with' | 'yield'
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
