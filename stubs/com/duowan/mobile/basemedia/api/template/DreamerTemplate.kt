// Stand-in for the host's media base: the room templates the host can open, by template id.
package com.duowan.mobile.basemedia.api.template

enum class DreamerTemplate(val tpl: String) {
    TEMPLATE_SKILL_ROOM("skill_room"),
    TEMPLATE_PC_ROOM("pc_room"),
}
