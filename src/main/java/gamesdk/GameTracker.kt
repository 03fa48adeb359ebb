package gamesdk

/** The game page's play tracking; the page only creates it. */
class GameTracker
