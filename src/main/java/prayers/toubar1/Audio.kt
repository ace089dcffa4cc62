package prayers.toubar1

/** One row of the list: the id Main2Activity plays, and the title shown. */
class Audio(val id: Int?, val name: String)
