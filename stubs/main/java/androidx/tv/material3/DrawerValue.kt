// Stand-in for androidx.tv tv-material (not served by any registry), written from the project's callers.
package androidx.tv.material3

/**
 * tv-material's DrawerValue also has Open; only Closed exists here.
 */
enum class DrawerValue { Closed }
