/*
 * Pairs a resource url with a type string as a plain immutable holder.
 */
package app.model.resource

class ResourceLink(
        val url: String,
        val type: String
)
