package com.galbenix.app

private class IconRowKey(private val title: String) : kotlin.jvm.functions.Function1<kotlin.Int, kotlin.String> {
    override operator fun invoke(index: kotlin.Int): kotlin.String {
        // Keys join title and index, as in "Cronologia_3", so they are unique within one row.
        return title + "_" + index
    }
}
