/*
 * Checks the "&&" terms one at a time and returns false at the first term that does not hold, so
 * the result is the AND of all terms. Blank terms are skipped. An unknown key, or a term with
 * neither "=" nor "!=", makes the whole expression false.
 */
package sdk.core.condition.expression;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * Evaluates the conditions of the ad config against an ad's type, network and page.
 * An expression is terms joined by "&&"; a term is "key=v1|v2" (the value is one of them) or
 * "key!=v1|v2" (none of them), with the keys "type", "net" and "page". An empty expression holds.
 * Example: "type=banner&&net!=admob|facebook".
 */
public class ExpressionEvaluator {

    public static boolean evaluate(String expression, String adType, String adNet, String page) {
        if (TextUtils.isEmpty(expression)) {
            return true;
        }
        for (String term : expression.split("&&")) {
            term = term.trim();
            if (term.isEmpty()) {
                continue;
            }
            // This is tested before splitting on "=", because "net!=x" also contains "=" and would
            // otherwise split into "net!" and "x", an unknown key.
            boolean negate = term.contains("!=");
            String[] pair = term.split(negate ? "!=" : "=", 2);
            if (pair.length != 2) {
                return false;
            }
            String actual;
            switch (pair[0].trim()) {
                case "type":
                    actual = adType;
                    break;
                case "net":
                    actual = adNet;
                    break;
                case "page":
                    actual = page;
                    break;
                default:
                    return false;
            }
            // The value list is trimmed as a whole but not around each '|', so "type=a | b" lists
            // "a " and " b", and "a" does not match. A null actual never matches a listed value,
            // so "net!=x" holds when adNet is null.
            boolean listed = Arrays.asList(pair[1].trim().split("\\|")).contains(actual);
            // A plain term needs listed to be true and a "!=" term needs it false. Example:
            // "type=banner" fails for adType "native", and "type!=banner" fails for adType
            // "banner".
            if (listed == negate) {
                return false;
            }
        }
        return true;
    }
}
