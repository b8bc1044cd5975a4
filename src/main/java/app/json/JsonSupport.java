/*
 * Declares an empty class with no members in the JSON package.
 */
package app.json;

public class JsonSupport {
}
