package az.nurullaev.kino.ui

/** Release notes as list lines: "- Fix\n\n* New" gives ["Fix", "New"]. */
fun bullets(notes: String): List<String> =
    notes.split("\n").map { it.trim().trimStart('-', '•', '*', ' ') }.filter { it.isNotEmpty() }
