/*
 * Holds a single read-only target string.
 */
package app.target

class TargetHolder(val target: String) {
}
