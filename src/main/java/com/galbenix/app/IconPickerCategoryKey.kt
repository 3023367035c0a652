package com.galbenix.app

private class IconPickerCategoryKey(private val categories: List<String>) : kotlin.jvm.functions.Function1<kotlin.Int, kotlin.String> {
    override operator fun invoke(index: kotlin.Int): kotlin.String {
        // Category names serve as list keys, so they must be unique; an out-of-range index throws.
        return categories[index]
    }
}
