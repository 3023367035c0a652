/*
 * Draws a TV search screen from the state of SearchViewModel: a search bar, a row of filter chips,
 * and a result area that shows a loading text, a no-results text or a list of cards. Four flows
 * from the view model (query, active filter, results, loading flag) are collected as Compose
 * state, so any change redraws the screen. Input goes back only through onQueryChanged and
 * onFilterChanged; the view model decides what appears in results. The search bar switches between
 * read-only text and an editable field using the local isEditing flag, moving focus and the soft
 * keyboard each time. Clicking a result starts DetailsActivity with the item in the "ITEM" extra.
 */
package com.galbenix.app.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

import com.galbenix.app.DetailsActivity
import com.galbenix.app.data.repository.TmdbRepository
import com.galbenix.app.ui.theme.PurpleDark
import com.galbenix.app.ui.theme.PurplePrimary
import com.galbenix.app.ui.theme.Surface
import com.galbenix.app.viewmodel.SearchViewModel

/**
 * The opt-in is needed because Card, CardDefaults, Border and the other TV Material3 parts used
 * here are marked experimental.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun SearchScreen(
    viewModel: SearchViewModel = viewModel()
) {
    // collectAsState with no initial value needs a StateFlow, so each of these four reads the
    // flow's current value at once and triggers a recomposition whenever it changes.
    val query by viewModel.query.collectAsState()
    val activeFilter by viewModel.activeFilter.collectAsState()
    val results by viewModel.results.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    // The context is captured here because the click lambdas and the Coil request builder run
    // outside composition and cannot read LocalContext themselves.
    val context = LocalContext.current

    // These labels are both what the chips show and what is sent to onFilterChanged; a chip looks
    // selected only when activeFilter holds exactly the same string.
    val filters = listOf("Tutti", "Film", "Serie TV")

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 40.dp)
    ) {
        // --- Header ---
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 56.dp, vertical = 16.dp)) {
            // Custom TV Search Bar
            var isEditing by remember { mutableStateOf(false) }
            // Tracks focus on the card itself; together with isEditing it sets the search icon
            // tint and decides whether the close icon appears.
            var isFocusedContainer by remember { mutableStateOf(false) }
            // Remembered so the same requester is attached to the text field and then used by the
            // LaunchedEffect that focuses it.
            val focusRequester = remember { FocusRequester() }
            // The keyboard controller can be null, so every hide and show call below is null-safe.
            val keyboardController = LocalSoftwareKeyboardController.current

            // Clicking the card only switches into editing mode; the text field that takes input
            // exists only while isEditing is true.
            Card(
                onClick = { isEditing = true },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .onFocusChanged { isFocusedContainer = it.isFocused },
                shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
                colors = CardDefaults.colors(
                    containerColor = androidx.compose.ui.graphics.Color(0xFF1A1A1A),
                    focusedContainerColor = PurpleDark
                ),
                border = CardDefaults.border(
                    focusedBorder = Border(
                        border = androidx.compose.foundation.BorderStroke(2.dp, Color.White),
                        shape = RoundedCornerShape(12.dp)
                    )
                ),
                scale = CardDefaults.scale(focusedScale = 1.02f)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    // Search Icon
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = "Search Icon",
                        tint = if (isFocusedContainer || isEditing) Color.White else Color.White.copy(alpha = 0.5f),
                        modifier = Modifier
                            .size(24.dp)
                            .padding(end = 8.dp)
                    )

                    // Text Area
                    if (isEditing) {
                        // This state is created inside the editing branch, so it starts false each
                        // time editing begins. The field's first focus callback, which reports
                        // unfocused, then cannot end editing, because there was no earlier focus
                        // to lose.
                        var isFocusedField by remember { mutableStateOf(false) }
                        val focusManager = LocalFocusManager.current
                        BasicTextField(
                            value = query,
                            onValueChange = { viewModel.onQueryChanged(it) },
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(focusRequester)
                                .onFocusChanged {
                                    // Leave editing mode once the field loses the focus it had
                                    if (isFocusedField && !it.isFocused) {
                                        // Setting isEditing to false removes the text field from
                                        // composition, and the card shows the read-only text
                                        // again.
                                        isEditing = false
                                    }
                                    // This is written after the check so that the check compares
                                    // against the previous focus value, not the new one.
                                    isFocusedField = it.isFocused
                                }
                                .onKeyEvent { event ->
                                    if (event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_ENTER && event.type == androidx.compose.ui.input.key.KeyEventType.KeyUp) {
                                        // On Enter key-up, the keyboard is hidden and editing
                                        // ends. Returning true marks the event as consumed.
                                        keyboardController?.hide()
                                        isEditing = false
                                        true
                                    } else if (event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN && event.type == androidx.compose.ui.input.key.KeyEventType.KeyUp) {
                                        // On D-pad down key-up, editing ends and focus moves down,
                                        // toward the filter chips, so the user can leave the field
                                        // without pressing Enter first.
                                        keyboardController?.hide()
                                        isEditing = false
                                        focusManager.moveFocus(FocusDirection.Down)
                                        true
                                    } else {
                                        // Any other key is left unconsumed, so normal text-field
                                        // handling still gets it.
                                        false
                                    }
                                },
                            textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Search
                            ),
                            keyboardActions = KeyboardActions(
                                onSearch = {
                                    keyboardController?.hide()
                                    focusManager.clearFocus()
                                    isEditing = false
                                }
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(PurplePrimary),
                            decorationBox = { innerTextField ->
                                if (query.isEmpty()) {
                                    // The placeholder is drawn only while the query is empty, so
                                    // it disappears as soon as onQueryChanged sends back a
                                    // non-empty value.
                                    Text("Cerca Film, Serie, Eventi...", color = Color.White.copy(alpha = 0.5f), fontSize = 16.sp)
                                }
                                innerTextField()
                            }
                        )
                        // With Unit as the key, this runs once each time the editing branch enters
                        // composition, not on every keystroke. It moves focus into the new field
                        // and opens the keyboard, so one click is enough to start typing.
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    } else {
                        // Non-editing state text
                        val displayText = if (query.isEmpty()) "Cerca Film, Serie, Eventi..." else query
                        // The placeholder is dimmed to half alpha so it can be told apart from a
                        // real query, which is drawn in full white.
                        val textColor = if (query.isEmpty()) Color.White.copy(alpha = 0.5f) else Color.White

                        // maxLines and Ellipsis keep a long query on the single 50dp bar row, and
                        // weight(1f) pushes the close icon to the far end.
                        Text(
                            text = displayText,
                            color = textColor,
                            fontSize = 16.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .weight(1f)
                        )
                    }

                    // Clear icon if query is not empty and the search bar is active
                    if (query.isNotEmpty() && (isFocusedContainer || isEditing)) {
                        // This icon appears only when there is text and the bar is focused or
                        // being edited; it has no click handler of its own.
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Clear Search",
                            tint = Color.White.copy(alpha = 0.8f),
                            modifier = Modifier
                                .size(24.dp)
                        )
                    }
                }
            }
        }

        // --- Filter Row ---
        Row(
            modifier = Modifier
                .padding(horizontal = 56.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each remember call inside this loop belongs to its position in the list, and the
            // list order is fixed, so each chip keeps its own focus flag across recompositions.
            filters.forEach { filter ->
                val isSelected = activeFilter == filter
                // Focus is tracked so that a selected chip drops its thin purple border while
                // focused and shows only the white focused border.
                var isFocusedFilter by remember { mutableStateOf(false) }
                // The click only reports the label; the selected look returns through activeFilter
                // after the view model updates it.
                Card(
                    onClick = { viewModel.onFilterChanged(filter) },
                    modifier = Modifier
                        .onFocusChanged { isFocusedFilter = it.isFocused },
                    shape = CardDefaults.shape(RoundedCornerShape(20.dp)),
                    colors = CardDefaults.colors(
                        containerColor = if (isSelected) PurplePrimary.copy(alpha = 0.2f) else androidx.compose.ui.graphics.Color.Transparent,
                        focusedContainerColor = PurplePrimary
                    ),
                    border = CardDefaults.border(
                        border = Border(
                            border = androidx.compose.foundation.BorderStroke(
                                1.dp,
                                if (isSelected && !isFocusedFilter) PurplePrimary else Color.Transparent
                            ),
                            shape = RoundedCornerShape(20.dp)
                        ),
                        focusedBorder = Border(
                            border = androidx.compose.foundation.BorderStroke(2.dp, Color.White),
                            shape = RoundedCornerShape(20.dp)
                        )
                    ),
                    scale = CardDefaults.scale(focusedScale = 1.05f)
                ) {
                    // The label is full white when the chip is focused or selected and dimmed
                    // otherwise; only the selected chip is bold.
                    Text(
                        text = filter,
                        color = if (isFocusedFilter || isSelected) Color.White else Color.White.copy(alpha = 0.6f),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }

        // --- Content results ---
        if (isLoading) {
            // Loading is checked first, so it replaces both the no-results message and the list,
            // whatever the query length.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                Text(
                    text = "Ricerca in corso...",
                    color = PurplePrimary
                )
            }
        } else if (query.length >= 3 && results.isEmpty()) {
            // The no-results message needs at least three characters in the query. For example,
            // "ab" with empty results falls through to the list branch, which then draws nothing.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                Text(
                    text = "Nessun risultato trovato.",
                    color = Color.White.copy(alpha = 0.5f)
                )
            }
        } else {
            // Results list
            TvLazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 56.dp, top = 16.dp, end = 56.dp, bottom = 60.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each key joins the index and the item's hashCode; for example, index 2 with hash
                // 12345 gives "2_12345". The index keeps keys unique even when two items have
                // equal hashes, which lazy lists require.
                items(
                    results.size,
                    key = { index -> "${index}_${results[index].hashCode()}" }
                ) { index ->
                    val item = results[index]
                    // Missing fields get display placeholders.
                    val title = item.displayTitle.ifEmpty { "N/D" }
                    // A blank year becomes "--", which is still shown in the info row below.
                    val year = item.year.ifEmpty { "--" }
                    // A missing rating becomes 0.0, which hides the rating row further down, since
                    // it only shows for values above zero.
                    val rating = item.voteAverage ?: 0.0
                    // A null image URL becomes an empty string, and the card then uses the
                    // text-only layout instead of loading an image.
                    val poster = TmdbRepository.getImageUrl(item.posterPath) ?: ""

                    // The whole item is passed as an Intent extra, which the putExtra overloads
                    // accept only for Parcelable, Serializable or basic types.
                    Card(
                        onClick = {
                            context.startActivity(Intent(context, DetailsActivity::class.java).putExtra("ITEM", item))
                        },
                        shape = CardDefaults.shape(RoundedCornerShape(12.dp)),
                        colors = CardDefaults.colors(
                            containerColor = Surface,
                            focusedContainerColor = PurpleDark
                        ),
                        border = CardDefaults.border(
                            focusedBorder = Border(
                                border = androidx.compose.foundation.BorderStroke(2.dp, Color.White),
                                shape = RoundedCornerShape(12.dp)
                            )
                        ),
                        scale = CardDefaults.scale(focusedScale = 1.05f),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // Without a poster, the title is centered in a padded box in its
                            // place, so it appears both there and in the info block below.
                            if (poster.isEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    contentAlignment = androidx.compose.ui.Alignment.Center
                                ) {
                                    Text(
                                        text = title,
                                        color = Color.White,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                                        lineHeight = 22.sp
                                    )
                                }
                            } else {
                                // Coil loads the poster with a crossfade. Load errors are only
                                // logged with the URL and the throwable's message.
                                // ContentScale.Fit keeps the whole poster visible at full card
                                // width.
                                coil.compose.AsyncImage(
                                    model = coil.request.ImageRequest.Builder(context)
                                        .data(poster)
                                        .crossfade(true)
                                        .listener(
                                            onError = { _, state ->
                                                android.util.Log.e("CoilImageLoaderSearch", "Failed to load poster: $poster, reason: ${state.throwable.message}")
                                            }
                                        )
                                        .build(),
                                    contentDescription = title,
                                    contentScale = androidx.compose.ui.layout.ContentScale.Fit,
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                            // This info block is drawn under both the poster and the text-only
                            // header.
                            Column(modifier = Modifier.padding(12.dp)) {
                                // The title is kept to one ellipsized line so that every card's
                                // info block has the same height.
                                Text(
                                    text = title,
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Row(
                                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    // The year is always shown, including the "--" placeholder;
                                    // the dot and rating follow only when there is a rating.
                                    Text(
                                        text = year,
                                        color = Color(0xFF94A3B8),
                                        fontSize = 13.sp
                                    )
                                    // format uses the default locale, so a rating of 7.46 shows as
                                    // "⭐ 7.5", or "⭐ 7,5" in a locale that uses a decimal comma.
                                    if (rating > 0.0) {
                                        Text(
                                            text = "•",
                                            color = Color(0xFF94A3B8),
                                            fontSize = 10.sp
                                        )
                                        Text(
                                            text = "⭐ %.1f".format(rating),
                                            color = Color(0xFFFBBF24),
                                            fontSize = 13.sp,
                                            fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
