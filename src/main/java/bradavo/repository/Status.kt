package bradavo.repository

enum class Status {
    RUNNING,
    SUCCESS
}
