/*
 * Loads and caches the modules and functions available in a session and answers lookups over them.
 * getFunctionManager keeps one manager per session. getModules and getFunctions fetch their lists
 * from the session on first use and keep them for the manager's lifetime. If the session reports
 * an OmeaException, they return an empty list instead of throwing. getFunctionInfo resolves a bare
 * name through DEFAULT_MODULES in order, or a "module.function" pair, and FunctionTreeModel shows
 * the same cached data as a root, module and function tree.
 */
package solvitix.modules.functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.tree.TreeModel;

import solvitix.project.Session;

import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;

import torn.gui.AbstractTreeModel;
import torn.omea.framework.errors.OmeaException;
import torn.util.TextUtils;

public class FunctionManager {

    /**
     * Search order for unqualified names; the first listed module holding a match wins, so earlier
     * entries shadow later ones.
     */
    public static final String[] DEFAULT_MODULES = {
        "palio",
        "logic",
        "mth",
        "text",
        "page",
        "util"
    };

    final Session context;

    public FunctionManager(final Session context) {
        this.context = context;
    }

    //------------------------------------------------------------------------------------------

    private final HashMap functionsCache = new HashMap();

    List getFunctions(final ModuleInfo module) {
        try {
            // Lists are cached per ModuleInfo key; a failed fetch stores nothing, so the next call
            // asks the session again.
            ArrayList functions = (ArrayList) functionsCache.get(module);
            if(functions == null) {
                PalioFunctionEntry[] fe = context.getFunctions(module.getName());
                functions = new ArrayList(fe.length);
                for(int i = 0; i < fe.length; i ++) {

                    PalioFunctionEntry function = fe[i];
                    // Each entry keeps the raw method name; FunctionInfo derives the
                    // underscore-free name that lookups compare against.
                    functions.add(new FunctionInfo(module,
                            function.methodName,
                            function.resultType,
                            function.argumentTypes));

                }
                functionsCache.put(module, functions);
            }

            return functions;
        } catch(OmeaException ex) {
            // Collections.EMPTY_LIST is immutable and shared, so callers must not add to what this
            // returns.
            return Collections.EMPTY_LIST;
        }
    }

    //------------------------------------------------------------------------------------------

    private ArrayList<ModuleInfo> modules = null;

    public List<ModuleInfo> getModules() {
        try {
            // Loaded once; if getAllModules throws, modules stays null and the fetch is retried on
            // the next call.
            if(modules == null) {
                PalioModuleEntry[] modulesArray = context.getAllModules();
                modules = new ArrayList<>(modulesArray.length);
                for(final PalioModuleEntry module : modulesArray) {
                    modules.add(new ModuleInfo(this, module.name, module.className, module.version));
                }
            }
            // The cached list itself is returned, so any change a caller makes to it is seen by
            // every later call and by the tree model.
            return modules;
        } catch(OmeaException ex) {
            return Collections.EMPTY_LIST;
        }
    }

    public ModuleInfo getModuleInfo(final String name) {
        for(ModuleInfo module : getModules()) {
            // Case-insensitive and first match wins, so "Text" finds a module named "text".
            if(module.getName().equalsIgnoreCase(name)) {
                return module;
            }
        }
        return null;
    }

    public FunctionInfo getFunctionInfo(final String name) {
        // Without a dot, each default module is tried in turn, matching getPalioName
        // case-insensitively, so "f" finds a function declared as "_f".
        if(TextUtils.countChars(name, '.') < 1) {

            for(String moduleName : DEFAULT_MODULES) {

                ModuleInfo module = getModuleInfo(moduleName);

                if(module == null) continue;    // a default module the server lacks is skipped

                Iterator functionIterator = module.getFunctions().iterator();
                while(functionIterator.hasNext()) {

                    FunctionInfo function = (FunctionInfo) functionIterator.next();
                    if(function.getPalioName().equalsIgnoreCase(name)) {
                        return function;
                    }

                }

            }

        }

        // Reached for qualified names and for bare names not found above. Only the first two parts
        // are used, so "text.f.g" looks up f in module text and ignores g.
        final String[] parts = TextUtils.split(name, '.');
        if(parts.length < 2) return null;
        final String moduleName = parts[0];
        final String functionName = parts[1];

        ModuleInfo module = getModuleInfo(moduleName);
        if(module == null) {
            return null;
        }
        Iterator functionIterator = module.getFunctions().iterator();
        while(functionIterator.hasNext()) {
            FunctionInfo function = (FunctionInfo) functionIterator.next();
            if(function.getPalioName().equalsIgnoreCase(functionName)) {
                return function;
            }
        }
        return null;
    }

    private TreeModel functionTreeModel = null;

    /**
     * Created once per manager and reused; every query goes back through the cached getters.
     */
    public TreeModel getFunctionTreeModel() {
        if(functionTreeModel == null) {
            functionTreeModel = new FunctionTreeModel();
        }
        return functionTreeModel;
    }

    final class FunctionTreeModel extends AbstractTreeModel {

        /**
         * The root is recognised by identity with this string, and the other nodes by type, so it
         * cannot be mistaken for a module or a function.
         */
        private final Object root = "ROOT";

        FunctionTreeModel() {}

        public Object getChild(final Object parent, final int index) {
            if(parent == root) {
                return getModules().get(index);
            }
            if(parent instanceof FunctionInfo) {
                // Functions are leaves with no children, so any index is out of range.
                throw new IndexOutOfBoundsException();
            }
            else if(parent instanceof ModuleInfo) {
                return ((ModuleInfo)parent).getFunctions().get(index);
            } else {
                // Any node that is not the root, a module or a function is rejected.
                throw new RuntimeException();
            }
        }

        public int getChildCount(final Object parent) {
            if(parent == root) {
                return getModules().size();
            }
            if(parent instanceof FunctionInfo) {
                return 0;
            }
            if(parent instanceof ModuleInfo) {
                return ((ModuleInfo)parent).getFunctions().size();
            } else {
                throw new RuntimeException();
            }
        }

        public int getIndexOfChild(final Object parent, final Object child) {
            if(parent == root) {
                // Gives -1 when the child is not among the modules, as List.indexOf does.
                return getModules().indexOf(child);
            }
            if(parent instanceof FunctionInfo) {
                return -1;
            }
            if(parent instanceof ModuleInfo) {
                return ((ModuleInfo)parent).getFunctions().indexOf(child);
            } else {
                throw new RuntimeException();
            }
        }

        public Object getRoot() {return root;}

        public boolean isLeaf(final Object object) {return object instanceof FunctionInfo;}
    }

    //------------------------------------------------------------------------------------------

    private static final WeakHashMap functionManagerCache = new WeakHashMap();

    public static FunctionManager getFunctionManager(final Session context) {
        // Looked up through the session's equals and hashCode; the first call creates and stores a
        // manager, and later calls reuse it together with its caches.
        FunctionManager functionManager = (FunctionManager) functionManagerCache.get(context);
        if(functionManager == null) {
            functionManager = new FunctionManager(context);
            functionManagerCache.put(context, functionManager);
        }
        return functionManager;
    }

    //------------------------------------------------------------------------------------------

}
