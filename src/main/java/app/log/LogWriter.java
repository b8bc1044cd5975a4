/*
 * Declares an empty class with no members or behaviour.
 */
package app.log;

public class LogWriter {

}
