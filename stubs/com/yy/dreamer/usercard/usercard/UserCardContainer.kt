// Stand-in for the host's user card: the container that holds a card's view and items.
package com.yy.dreamer.usercard.usercard

interface UserCardContainer
