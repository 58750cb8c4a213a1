// Stand-in for the host's user card: the look of the card's bottom buttons. Also imported as
// cardstyle.BottomItemStyle.
package usercardstyle

enum class BottomItemStyle {
    BottomItemStyleDefault,
    BottomItemStyleOther,
}
