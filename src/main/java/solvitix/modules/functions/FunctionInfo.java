/*
 * Describes one function of a module and renders it as text in four styles. The constructor
 * derives the script-side name by dropping a single leading underscore. Every rendering goes
 * through generateText, whose flags choose HTML bold tags, a $module. prefix, a leading result
 * type, and parentheses around each parameter type. Java class names are shortened for display by
 * javaClassToPalio. Instances sort by their raw name.
 */
package solvitix.modules.functions;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FunctionInfo implements Comparable{
    private final ModuleInfo module;
    private final String name;
    private final String resultType;
    private final String[] argumentTypes;
    private final String palioName;                     // name of method used inside palio (may be without underscore)

    public FunctionInfo(final ModuleInfo module, final String name, final String resultType, String[] argumentTypes){
        this.module = module;
        this.name = name;
        // Only one leading underscore is removed, so "_f" becomes "f" and "__f" becomes "_f"; an
        // empty name throws StringIndexOutOfBoundsException here.
        this.palioName = name.charAt(0) != '_' ? name : name.substring(1);
        this.resultType = resultType;
        this.argumentTypes = argumentTypes;
    }

    /**
     * Despite its name this returns the argument type names, as a fixed-size list view backed by
     * the array given to the constructor.
     */
    public List<String> getParameterNames(){
        return Arrays.asList(argumentTypes);
    }

    public String getName(){
        return name;
    }

    public String getPalioName(){
        return palioName;
    }

    public ModuleInfo getModule(){
        return module;
    }

    /**
     * Compares raw names, so a leading underscore takes part in ordering; the cast throws
     * ClassCastException for anything but a FunctionInfo.
     */
    public int compareTo(final Object object){
            return getName().compareTo(((FunctionInfo)object).getName());
    }

    /**
     * For module "text", name "_f", result java.lang.String and arguments java.lang.Long and
     * java.lang.Object, this yields "String $<strong>text</strong>.<strong>f</strong>(Long,
     * Object)".
     */
    public String getDeclarationAsHTML(){
        return generateText(true, true, true, false);
    }

    /**
     * Same example without tags: "String $text.f(Long, Object)".
     */
    public String toolTipText(){
        return generateText(false, true, true, false);
    }

    /**
     * No result type, and each parameter type is wrapped in parentheses: "$text.f((Long),
     * (Object))".
     */
    public String textToInsert(){
        return generateText(false, true, false, true);
    }

    @Override
    public String toString(){
        // Bare call shape for the same example: "f(Long, Object)".
        return generateText(false, false, false, false);
    }

    private String generateText(final boolean html, final boolean showModule, final boolean showResultType, final boolean castParameters){
        StringBuffer buf = new StringBuffer(100);
        if(showResultType){
            buf.append(javaClassToPalio(resultType));
            buf.append(' ');
        }
        if(showModule){
            buf.append('$');
            if(html){
                buf.append("<strong>");
            }
            buf.append(getModule().getName());
            if(html){
                buf.append("</strong>");
            }
            buf.append('.');
        }
        if(html){
            buf.append("<strong>");
        }
        // Repeats the underscore stripping done for palioName, so the displayed name matches
        // getPalioName.
        buf.append(
                name.charAt(0) != '_'
                ? name
                : name.substring(1)
        );
        if(html){
            buf.append("</strong>");
        }
        buf.append('(');
        boolean next = false;    // no comma before the first parameter
        for(Iterator i = getParameterNames().iterator(); i.hasNext(); ){
            if(next){
                buf.append(", ");
            }else{
                next = true;
            }
            if(castParameters){
                buf.append('(');
            }
            // The raw Iterator needs this cast; each element is a type name from argumentTypes.
            buf.append(javaClassToPalio((String) i.next()));
            if(castParameters){
                buf.append(')');
            }
        }
        buf.append(')');
        return buf.toString();
    }

    /**
     * Exact matches of the listed class names map to their simple names. Arrays arrive as JVM
     * descriptors: "[B" shows as byte[], while "[[B" and "[Ljava.lang.String;" both show as
     * Object[]. Other primitive arrays such as "[I", and any unlisted class, are returned
     * unchanged.
     */
    private static String javaClassToPalio(String javaClassName){
        if(javaClassName.equals("java.lang.String")){
            return "String";
        }
        if(javaClassName.equals("java.lang.Object")){
            return "Object";
        }
        if(javaClassName.equals("java.lang.Long")){
            return "Long";
        }
        if(javaClassName.equals("java.lang.Boolean")){
            return "Boolean";
        }
        if(javaClassName.equals("java.util.Date")){
            return "Date";
        }
        if(javaClassName.equals("java.util.List")){
            return "List";
        }
        if(javaClassName.equals("java.util.LinkedList")){
            return "LinkedList";
        }
        if(javaClassName.equals("java.util.Collection")){
            return "Collection";
        }
        if(javaClassName.equals("java.util.Enumeration")){
            return "Enumeration";
        }
        if(javaClassName.equals("java.util.Map")){
            return "Map";
        }
        if(javaClassName.equals("java.math.BigDecimal")){
            return "BigDecimal";
        }
        if(javaClassName.equals("palio.compiler.PalioCode")){
            return "PalioCode";
        }
        // no need to show any arrays except byte[]
        if(javaClassName.equals("[B")){
            return "byte[]";
        }
        if(javaClassName.startsWith("[[")){
            return "Object[]";
        }
        if(javaClassName.startsWith("[L")){
            return "Object[]";
        }
        return javaClassName;
    }

    //------------------------------------------------------------------------------------------
}
