/*
 * Reflection ties both directions together. inject lists each module's bridge methods when it
 * runs, and handlePrompt matches a call back to one method by module, name and argument count,
 * then converts the arguments and the result. The registry is the only shared state, so a module
 * registered after inject needs another inject before the page can see it.
 */
package com.zenratra.utils.b;

import android.app.Activity;
import android.webkit.WebView;

import com.zenratra.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The JS bridge between a page in a WebView and the registered modules (JsBridgeRegistry). A
 * module's bridge methods are its public static methods whose first parameter is the page's host
 * (PageHost); the page passes the others. inject(WebView) gives the page one object per module
 * name, whose functions send each call through prompt() as PREFIX + {"obj", "method", "args"};
 * handlePrompt(activity, view, host, message) answers such a prompt with the method's result as
 * JSON text.
 */
public class JsBridge {
    public static final String PREFIX = "jsbridge:";

    private static final JsBridgeRegistry registry = new JsBridgeRegistry();

    public static JsBridgeRegistry getRegistry() {
        return registry;
    }

    private static boolean isBridgeMethod(Method method) {
        Class<?>[] types = method.getParameterTypes();
        // Only static methods qualify, since they are invoked with no target. The first parameter
        // must be exactly PageHost, not a subtype.
        return Modifier.isStatic(method.getModifiers()) && types.length > 0 && types[0] == PageHost.class;
    }

    /**
     * Puts the registered modules' objects into the page, then calls the page's onBridgeReady()
     * when it has one.
     */
    public static void inject(WebView view) {
        StringBuilder js = new StringBuilder("(function(){");
        for (Map.Entry<String, Class<?>> module : registry.modules().entrySet()) {
            String name = module.getKey();
            js.append("window.").append(name).append("={");
            // getMethods includes inherited public methods. Overloads of one name give duplicate
            // keys, so the page keeps a single function and the Java side picks the overload by
            // argument count.
            for (Method method : module.getValue().getMethods()) {
                if (isBridgeMethod(method)) {
                    // For module "app" and method toast, the page's app.toast("hi") prompts with
                    // PREFIX plus {"obj":"app","method":"toast","args":["hi"]}.
                    js.append(method.getName()).append(":function(){return JSON.parse(prompt('")
                            .append(PREFIX).append("'+JSON.stringify({obj:'").append(name)
                            .append("',method:'").append(method.getName())
                            .append("',args:Array.prototype.slice.call(arguments)})));},");
                }
            }
            js.append("};");
        }
        js.append("if(window.onBridgeReady){onBridgeReady();}})();");
        // Like other WebView calls, evaluateJavascript must run on the WebView's thread.
        view.evaluateJavascript(js.toString(), null);
    }

    /**
     * Runs the module method a bridge prompt names with host and the page's arguments, and gives
     * its result as JSON text; null for a prompt that is not the bridge's or a call that fails.
     */
    public static String handlePrompt(Activity activity, WebView view, PageHost host, String message) {
        if (message == null || !message.startsWith(PREFIX)) {
            return null;
        }
        try {
            JSONObject call = new JSONObject(message.substring(PREFIX.length()));
            Class<?> module = registry.modules().get(call.getString("obj"));
            String name = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            // A missing args array counts as no arguments.
            int count = args == null ? 0 : args.length();
            for (Method method : module == null ? new Method[0] : module.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // The method takes the host plus one parameter per page argument, so two arguments
                // need three parameters.
                if (!isBridgeMethod(method) || !method.getName().equals(name) || types.length != count + 1) {
                    continue;
                }
                Object[] values = new Object[types.length];
                values[0] = host;
                for (int i = 0; i < count; i++) {
                    values[i + 1] = value(args.get(i), types[i + 1]);
                }
                // An exception thrown by the method arrives wrapped by invoke and is caught below,
                // so the call yields null.
                return json(method.invoke(null, values));
            }
            LogUtils.error("no bridge method " + call.getString("obj") + "." + name + " for " + count + " arguments");
        } catch (Exception e) {
            LogUtils.logError("bridge call failed: " + message, e);
        }
        return null;
    }

    private static Object value(Object arg, Class<?> type) {
        // An int parameter takes any JSON number, truncated, so 3.7 becomes 3. A non-number
        // throws, and the call yields null.
        if (type == int.class) {
            return ((Number) arg).intValue();
        }
        // Every other parameter gets the argument's text, with JSON null as Java null, so the
        // parameter's type must accept a String.
        return arg == JSONObject.NULL ? null : String.valueOf(arg);
    }

    private static String json(Object result) {
        if (result == null) {
            return "null";
        } else if (result instanceof String) {
            // Strings are quoted so that the page's JSON.parse returns the same string. Other
            // results use toString; for example, 5 gives "5".
            return JSONObject.quote((String) result);
        }
        return result.toString();
    }
}
