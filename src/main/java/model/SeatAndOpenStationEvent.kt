package model

/**
 * Posted by the KTV page's ktv/getSeatAndOpenStation: take a seat and open the karaoke station.
 */
class SeatAndOpenStationEvent
