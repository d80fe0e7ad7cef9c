/*
 * Builds a javascript: URL that calls a named page function with one optional string argument,
 * then loads it into the bridge's web view. The argument is escaped so it stays inside a
 * single-quoted JavaScript literal.
 */
package app.h5.bridge;

import com.brirator.h5framework.bridge.WebViewCallJsObj;

public class JsCallRunnable implements Runnable {
    public final WebViewCallJsObj jsObj;
    public final String params;
    public final String functionName;

    public JsCallRunnable(WebViewCallJsObj jsObj, String func, String params) {
        this.jsObj = jsObj;
        this.functionName = func;
        this.params = params;
    }

    @Override
    public void run() {
        StringBuffer result = new StringBuffer();
        result.append("javascript:");
        result.append(functionName);
        result.append("(");
        // Null or empty params produce a call with no argument, e.g. javascript:fn(). Otherwise
        // the value it's gives javascript:fn('it\'s').
        if (this.params != null && this.params.length() > 0) {
            result.append("'");
            result.append(escapeJsString(this.params));
            result.append("'");
        }
        result.append(")");
        // WebView methods must be called on the UI thread, so this runnable has to run there.
        jsObj.webView.loadUrl(result.toString());
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                // U+2028 and U+2029 end lines inside JavaScript string literals, so they are
                // escaped the same way as \n.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
