/*
 * Runs the profile step on a TV screen. ProfileSelectionScreen loads the user's profiles through
 * AuthRepository and uses a set of remembered flags to show one view at a time: the two-phase
 * welcome overlay, the icon picker, the create/edit form or the profile grid. The views are
 * checked in that order. Because the form's flag stays set while the picker is open, closing the
 * picker returns to the form. Form values live in the parent because the form and the picker leave
 * composition when they swap. Choosing a profile writes it to SessionManager before
 * onProfileSelected runs, and each save or delete reloads the list before the form closes.
 */
package app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.ImageRequest
import com.galbenix.app.R
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ProfileItem
import app.ui.theme.AppColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Entry composable for choosing a profile. A user with no profiles goes through the welcome
 * overlay and then straight into creating the primary profile. Anyone else sees the grid once
 * loading ends.
 */
@Composable
fun ProfileSelectionScreen(
    sessionManager: SessionManager,
    onProfileSelected: () -> Unit
) {
    val context = LocalContext.current
    // The repository is remembered, so recompositions reuse one instance. Every load, save and
    // delete goes through it with the userId read from SessionManager.
    val repository = remember { AuthRepository() }
    // Scope for save and delete work. Anything launched here is cancelled if this screen leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()

    var profiles by remember { mutableStateOf(emptyList<ProfileItem>()) }
    // Starts true so the grid stays hidden until the first getProfiles call returns. It is set
    // again around save and delete, which both hides the grid and makes a second save return
    // early.
    var isLoading by remember { mutableStateOf(true) }
    val userId = sessionManager.getUserId()

    // Fase dell'animazione di benvenuto (0 = nessuna animazione)
    var previousScreen by remember { mutableStateOf(0) }
    // isEditMode turns card clicks into edit actions instead of logins. showCreateEdit shows the
    // form, and a non-null editingProfile means the form changes an existing profile rather than
    // creating one.
    var isEditMode by remember { mutableStateOf(false) }
    var showCreateEdit by remember { mutableStateOf(false) }
    var editingProfile by remember { mutableStateOf<ProfileItem?>(null) }
    // Set by a card click outside edit mode. A keyed effect below performs the login when it
    // changes.
    var profileToLogin by remember { mutableStateOf<ProfileItem?>(null) }
    // Set by an effect rather than computed inline, so it changes one frame after its inputs do.
    // It drives both the grid's AnimatedVisibility and the orb background.
    var showProfiles by remember { mutableStateOf(false) }

    // Selettore icone aperto
    var loginSuccess by remember { mutableStateOf(false) }
    // Kept in the parent so the values survive while the form is out of composition during the
    // picker. CreateProfileScreen reseeds its local name copy from newProfileName when it comes
    // back.
    var newProfileName by remember { mutableStateOf("") }
    var selectedProfileIcon by remember { mutableStateOf<String?>(null) }

    // Stati per le icone profili
    var loadedIcons by remember { mutableStateOf(emptyMap<String, List<String>>()) }
    var loadedCategories by remember { mutableStateOf(emptyList<String>()) }
    var isIconsLoading by remember { mutableStateOf(true) }
    // Set on every request to open the picker. It keeps the spinner on screen for at least 500 ms,
    // even when the icons are already loaded.
    var isFirstOpenAfterAnim by remember { mutableStateOf(false) }

    // Loads the grouped icon URLs once. Categories keep the map's key order, and the picker shows
    // a spinner until isIconsLoading turns false.
    LaunchedEffect(Unit) {
        val grouped = ProfileIconDefaults.loadGroupedIcons(context)
        loadedIcons = grouped
        loadedCategories = grouped.keys.toList()
        isIconsLoading = false
    }

    // Keyed on loginSuccess, so it restarts each time the picker opens or closes. When the picker
    // opens with the flag set, it clears isFirstOpenAfterAnim after 500 ms, which swaps the
    // spinner for the picker.
    LaunchedEffect(loginSuccess) {
        if (loginSuccess && isFirstOpenAfterAnim) {
            delay(500)
            isFirstOpenAfterAnim = false
        }
    }

    // La lista profili è visibile solo quando nessun'altra schermata è attiva
    LaunchedEffect(previousScreen, loginSuccess, showCreateEdit, profileToLogin, isLoading) {
        // Example: after a save, isLoading goes true and then false, and showCreateEdit becomes
        // false. The grid fades back in only once all five conditions hold again.
        showProfiles = previousScreen == 0 && !loginSuccess && !showCreateEdit &&
            profileToLogin == null && !isLoading
    }

    // Runs whenever profileToLogin changes and returns at once on null. The profile stays set
    // after the callback, which keeps showProfiles false so the grid fades out.
    LaunchedEffect(profileToLogin) {
        val profile = profileToLogin ?: return@LaunchedEffect
        // The chosen profile is stored in the session before onProfileSelected runs. 0 is passed
        // as the third argument, the same value the add and update calls use.
        sessionManager.saveProfile(profile.id, profile.profile_name, 0, profile.avatar_url)
        onProfileSelected()
    }

    // First load of profiles. An empty result starts the welcome overlay at phase 1 instead of
    // showing an empty grid. isLoading is cleared first, but showProfiles stays false because
    // previousScreen is then non-zero.
    LaunchedEffect(Unit) {
        profiles = repository.getProfiles(userId)
        isLoading = false
        if (profiles.isEmpty()) {
            previousScreen = 1
        }
    }

    // Back closes the topmost view first: the picker returns to the form, the form closes and
    // drops editingProfile, and otherwise edit mode ends. The primary-profile form has no Annulla
    // button, but back still closes it and leaves the grid showing only the add card. With none of
    // these open, the handler is disabled and back goes to other handlers.
    BackHandler(enabled = showCreateEdit || loginSuccess || isEditMode) {
        when {
            loginSuccess -> loginSuccess = false
            showCreateEdit -> {
                showCreateEdit = false
                editingProfile = null
            }
            else -> isEditMode = false
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.drawable.login_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        
        // An 85% black layer over the background image. The orbs and the active view are drawn
        // above it in declaration order.
        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f)))

        // The orbs grow in only while the grid is shown and shrink away whenever another view
        // takes over.
        AnimatedBlurredOrbsBackground(visible = showProfiles)

        // Branch order sets priority: overlay, then picker, then form, then grid. showCreateEdit
        // stays true while the picker is open, so clearing loginSuccess falls through to the form
        // again.
        if (previousScreen > 0) {
            // Each phase calls back when it finishes. Phase 1 moves to phase 2. After phase 2 the
            // overlay ends and the form opens for a new profile with no icon chosen.
            WelcomeAnimationOverlay(previousScreen) {
                if (previousScreen < 2) {
                    previousScreen += 1
                } else {
                    previousScreen = 0
                    selectedProfileIcon = null
                    showCreateEdit = true
                }
            }
        } else if (loginSuccess) {
            // The spinner is shown while icons are still loading or during the 500 ms wait after
            // the picker opens.
            if (!isIconsLoading && !isFirstOpenAfterAnim) {
                // Picking an icon records it in the history, stores it for the form and closes the
                // picker, so the form reappears showing the new icon.
                IconPickerScreen(
                    sessionManager = sessionManager,
                    groupedIcons = loadedIcons,
                    categories = loadedCategories,
                    onIconSelected = { iconUrl ->
                        sessionManager.saveIconToHistory(iconUrl)
                        selectedProfileIcon = iconUrl
                        loginSuccess = false
                    }
                )
            } else {
                Box(modifier = Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // Spinner: a 270° white arc rotated through a full turn every 1000 ms with
                        // linear easing, so it turns at a constant speed.
                        val infiniteTransition = rememberInfiniteTransition(label = "spin_main")
                        val angle by infiniteTransition.animateFloat(
                            initialValue = 0f,
                            targetValue = 360f,
                            animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing)),
                            label = "angle"
                        )
                        Canvas(Modifier.size(60.dp)) {
                            rotate(angle) {
                                drawArc(
                                    color = Color.White,
                                    startAngle = 0f,
                                    sweepAngle = 270f,
                                    useCenter = false,
                                    style = Stroke(width = 6.dp.toPx(), cap = StrokeCap.Round)
                                )
                            }
                        }
                        Spacer(Modifier.height(24.dp))
                        Text("Caricamento...", color = Color.White, fontSize = 22.sp)
                    }
                }
            }
        } else if (showCreateEdit) {
            // Asking for an icon sets both flags, so the picker opens behind the spinner wait.
            // isPrimaryProfile is true while the loaded list is empty, which changes the form's
            // title and hides its Annulla button.
            CreateProfileScreen(
                name = newProfileName,
                onNameChange = { newName -> newProfileName = newName },
                selectedIconResName = selectedProfileIcon,
                onSelectIconClick = {
                    isFirstOpenAfterAnim = true
                    loginSuccess = true
                },
                onCancel = {
                    showCreateEdit = false
                    editingProfile = null
                },
                isEditing = editingProfile != null,
                isPrimaryProfile = profiles.isEmpty(),
                onDelete = {
                    val profile = editingProfile
                    if (profile != null) {
                        // The delete and the reload run in sequence. isLoading hides the grid
                        // during the calls, and the form closes only after the fresh list is in
                        // place. Nothing happens when no profile is being edited.
                        coroutineScope.launch {
                            isLoading = true
                            repository.deleteProfile(userId, profile.id)
                            profiles = repository.getProfiles(userId)
                            isLoading = false
                            showCreateEdit = false
                            editingProfile = null
                        }
                    }
                },
                onSave = {
                    coroutineScope.launch {
                        // editingProfile decides between update and create. For an update, the
                        // original item's id and the form fields are passed.
                        // The form closes only after the list has been reloaded; a save while one
                        // runs does nothing.
                        if (isLoading) return@launch
                        isLoading = true
                        val current = editingProfile
                        if (current != null) {
                            repository.updateProfile(userId, current.id, newProfileName, 0, selectedProfileIcon)
                        } else {
                            repository.addProfile(userId, newProfileName, 0, selectedProfileIcon)
                        }
                        // Reloading after an add or update replaces the whole list, so the grid
                        // shows exactly what getProfiles now returns, including newly created
                        // entries.
                        profiles = repository.getProfiles(userId)
                        isLoading = false
                        showCreateEdit = false
                        editingProfile = null
                    }
                }
            )
        } else {
            // Transizione di 1 secondo (1000ms).
            AnimatedVisibility(
                visible = showProfiles,
                enter = fadeIn(animationSpec = tween(1000)) +
                        slideInVertically(animationSpec = tween(1000)) { fullHeight -> fullHeight / 2 },
                exit = fadeOut(animationSpec = tween(1000)) +
                        slideOutVertically(animationSpec = tween(1000)) { fullHeight -> -fullHeight / 2 }
            ) {
                // The grid fades in while sliding up from half its height below, and on exit
                // slides up by half its height. Example: on a 1080 px tall area it starts 540 px
                // low and leaves toward 540 px above.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                        // In edit mode a card loads that profile into the form. Otherwise the
                        // click hands the profile to the login effect.
                        profiles.forEach { profile ->
                            ProfileCard(
                                name = profile.profile_name,
                                iconUrl = profile.avatar_url,
                                isEditMode = isEditMode,
                                onClick = {
                                    if (isEditMode) {
                                        // Copies the stored name and avatar into the shared form
                                        // state before opening the form, so editing starts from
                                        // the saved values.
                                        editingProfile = profile
                                        newProfileName = profile.profile_name
                                        selectedProfileIcon = profile.avatar_url
                                        showCreateEdit = true
                                    } else {
                                        profileToLogin = profile
                                    }
                                }
                            )
                        }
                        // The add card always comes last. It clears editingProfile so that save
                        // creates a new profile. It preselects the first icon of the first loaded
                        // category, or null if the icons have not arrived yet.
                        ProfileCard(
                            name = "Aggiungi",
                            isAddButton = true,
                            onClick = {
                                editingProfile = null
                                newProfileName = ""
                                selectedProfileIcon = loadedIcons.values.firstOrNull()?.firstOrNull()
                                showCreateEdit = true
                            }
                        )
                    }
                    // The manage toggle appears only when there are profiles to edit. Its label
                    // flips between the two modes.
                    if (profiles.isNotEmpty()) {
                        Spacer(Modifier.height(40.dp))
                        Button(onClick = { isEditMode = !isEditMode }) {
                            Text(if (isEditMode) "Fine" else "Gestisci Profili")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Schermata di creazione/modifica profilo.
 */
@Composable
fun CreateProfileScreen(
    name: String,
    onNameChange: (String) -> Unit,
    selectedIconResName: String?,
    onSelectIconClick: () -> Unit,
    onCancel: () -> Unit,
    isEditing: Boolean = false,
    isPrimaryProfile: Boolean = false,
    onDelete: () -> Unit = {},
    onSave: () -> Unit
) {
    // Il campo di testo compare solo dopo il click sul nome
    var isNameEditing by remember { mutableStateOf(false) }
    // Two requesters: one for the icon tile, which takes focus on entry, and one for the text
    // field, which takes focus once it appears.
    val textFieldFocusRequester = remember { FocusRequester() }
    val iconFocusRequester = remember { FocusRequester() }
    // Records that the entry focus was requested. The flag lives only while the form is composed,
    // so each return from the picker focuses the icon tile again.
    var initialFocusRequested by remember { mutableStateOf(false) }

    // Focus iniziale sul pulsante dell'icona
    LaunchedEffect(Unit) {
        if (!initialFocusRequested) {
            iconFocusRequester.requestFocus()
            initialFocusRequested = true
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title precedence: the primary-profile text wins over the edit text, so with no stored
        // profiles the welcome line is shown.
        Text(
            text = if (isPrimaryProfile) {
                "Benvenuto! Crea il tuo profilo primario."
            } else if (isEditing) {
                "Modifica Profilo"
            } else {
                "Crea Nuovo Profilo"
            },
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(32.dp))
        // Clicking the icon tile only reports the request; the parent decides to open the picker.
        // With no icon chosen the tile stays empty and only its focus border shows.
        Surface(
            onClick = onSelectIconClick,
            modifier = Modifier.size(160.dp).focusRequester(iconFocusRequester),
            shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(8.dp)),
            colors = ClickableSurfaceDefaults.colors(containerColor = Color.Transparent),
            border = ClickableSurfaceDefaults.border(
                focusedBorder = Border(BorderStroke(4.dp, Color.White), shape = RoundedCornerShape(8.dp))
            )
        ) {
            if (selectedIconResName != null) {
                // The string comes from the parent: an icon URL picked in the picker, a default
                // icon, or the profile's avatar_url when editing.
                AsyncImage(
                    model = selectedIconResName,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Spacer(Modifier.height(32.dp))

        // Local copy seeded from name when this block first composes; later changes to name do not
        // reset it. Each keystroke updates both this copy and the parent through onNameChange.
        var editedName by remember { mutableStateOf(name) }
        // The name shows as a focusable tile until it is clicked. After that the text field stays
        // for the rest of the form's time in composition, since nothing sets isNameEditing back to
        // false.
        if (!isNameEditing) {
            Surface(
                onClick = {
                    initialFocusRequested = true
                    isNameEditing = true
                },
                modifier = Modifier.width(400.dp),
                shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(4.dp)),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = Color(0xFF333333),
                    focusedContainerColor = Color(0xFF444444)
                ),
                border = ClickableSurfaceDefaults.border(
                    focusedBorder = Border(BorderStroke(2.dp, Color.White), shape = RoundedCornerShape(4.dp))
                )
            ) {
                Text(
                    text = editedName,
                    modifier = Modifier.padding(16.dp),
                    color = Color.White,
                    fontSize = 20.sp
                )
            }
        } else {
            BasicTextField(
                value = editedName,
                onValueChange = { newName ->
                    editedName = newName
                    onNameChange(newName)
                },
                modifier = Modifier
                    .width(400.dp)
                    .background(Color(0xFF333333), RoundedCornerShape(4.dp))
                    .border(2.dp, Color.White, RoundedCornerShape(4.dp))
                    .padding(16.dp)
                    .focusRequester(textFieldFocusRequester),
                textStyle = TextStyle(color = Color.White, fontSize = 20.sp),
                singleLine = true,
                cursorBrush = SolidColor(Color.White)
            )
            // Runs when the field enters composition, so focus moves into it right after the tile
            // is clicked.
            LaunchedEffect(Unit) {
                textFieldFocusRequester.requestFocus()
            }
        }
        Spacer(Modifier.height(40.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            // Save does no checks here. The parent chooses between create and update and ignores a
            // save while a load runs.
            Button(onClick = onSave) {
                Text(if (isEditing) "Salva" else "Crea")
            }
            // Delete is offered only for an existing profile. Annulla is hidden for the primary
            // profile, so none of this form's buttons dismisses the first profile without saving.
            if (isEditing) {
                Button(
                    onClick = onDelete,
                    colors = ButtonDefaults.colors(containerColor = Color(0xFFCF2020))
                ) {
                    Text("Elimina")
                }
            }
            if (!isPrimaryProfile) {
                Button(
                    onClick = onCancel,
                    colors = ButtonDefaults.colors(containerColor = Color.DarkGray)
                ) {
                    Text("Annulla")
                }
            }
        }
    }
}

/**
 * Full-screen picker. It shows a Recenti row from the icon history, then one row per category in
 * the given order. Every row shares one ImageLoader built for this picker.
 */
@Composable
fun IconPickerScreen(
    sessionManager: SessionManager,
    groupedIcons: Map<String, List<String>>,
    categories: List<String>,
    onIconSelected: (String) -> Unit
) {
    val context = LocalContext.current
    // The history is read once when the picker enters composition. A selection made now appears
    // among the recent icons only the next time the picker opens.
    val iconHistory = remember { sessionManager.iconHistory }
    // Built each time the picker enters composition and shut down when it leaves. Every instance
    // uses the same image_cache directory under cacheDir.
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .memoryCache { MemoryCache.Builder(context).build() }
            .diskCache { DiskCache.Builder().directory(context.cacheDir.resolve("image_cache")).build() }
            .crossfade(false)
            .build()
    }
    // Shuts the loader down when the picker leaves composition or the loader instance changes.
    DisposableEffect(imageLoader) { onDispose { imageLoader.shutdown() } }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 24.dp)) {
        Text(
            text = "Scegli l'icona del tuo profilo",
            modifier = Modifier.padding(bottom = 24.dp),
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        TvLazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 50.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The recent row is skipped entirely when the history is empty.
            if (iconHistory.isNotEmpty()) {
                item {
                    IconRow("Recenti", iconHistory, imageLoader, onIconSelected)
                }
            }
            categories.forEach { category ->
                item {
                    // A category missing from the map gives a row with its title and no tiles.
                    IconRow(category, groupedIcons[category] ?: emptyList(), imageLoader, onIconSelected)
                }
            }
        }
    }
}

/**
 * One titled horizontal row of icon tiles. Each tile fills the 110 dp row height and is kept
 * square, so tiles are about 110 by 110 dp with 10 dp gaps.
 */
@Composable
fun IconRow(
    title: String,
    icons: List<String>,
    imageLoader: ImageLoader,
    onIconSelected: (String) -> Unit
) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
            color = Color.LightGray,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        LazyRow(
            modifier = Modifier.height(110.dp),
            contentPadding = PaddingValues(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(icons) { iconUrl ->
                Surface(
                    onClick = { onIconSelected(iconUrl) },
                    modifier = Modifier.fillMaxHeight().aspectRatio(1f)
                ) {
                    // Each request is sent through the shared loader, so its memory and disk
                    // caches serve repeated URLs across rows, including the recent row. The row
                    // title is the content description for every tile in it.
                    AsyncImage(
                        model = ImageRequest.Builder(context).data(iconUrl).build(),
                        contentDescription = title,
                        imageLoader = imageLoader,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}

/**
 * One grid card: a 140 dp focusable tile with a caption below. The tile shows a plus sign for the
 * add card, otherwise the avatar image, otherwise the first letter of the name.
 */
@Composable
fun ProfileCard(
    name: String,
    iconUrl: String? = null,
    isEditMode: Boolean = false,
    isAddButton: Boolean = false,
    onClick: () -> Unit
) {
    // Focus is mirrored here only to style the caption, which turns white and bold while the tile
    // is focused.
    var isFocused by remember { mutableStateOf(false) }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Focus scales the tile by 1.1, so a 140 dp tile draws as 154 dp. The container and
        // focused fills differ between edit mode and normal mode.
        Surface(
            onClick = onClick,
            modifier = Modifier.size(140.dp).onFocusChanged { isFocused = it.isFocused },
            shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(8.dp)),
            colors = ClickableSurfaceDefaults.colors(
                containerColor = if (isEditMode) Color(0xFF333333) else AppColors.CardBackground,
                focusedContainerColor = Color(if (isEditMode) 0xFF555555 else 0xFF9B30FF)
            ),
            scale = ClickableSurfaceDefaults.scale(focusedScale = 1.1f),
            border = ClickableSurfaceDefaults.border(
                focusedBorder = Border(BorderStroke(4.dp, Color.White), shape = RoundedCornerShape(8.dp))
            )
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Order matters: isAddButton wins even if an iconUrl is passed. Example: a profile
                // named "kids" with no avatar shows "K", and an empty name shows an empty tile.
                when {
                    isAddButton -> Text("+", color = Color.White, fontSize = 48.sp)
                    iconUrl != null -> AsyncImage(
                        model = iconUrl,
                        contentDescription = name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    else -> Text(name.take(1).uppercase(), color = Color.White, fontSize = 48.sp)
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = name,
            color = if (isFocused) Color.White else Color.LightGray,
            fontSize = 18.sp,
            fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Runs one timed phase of the welcome sequence and calls onComplete when it ends. The effect is
 * keyed on phase, so when the parent advances the phase the timing starts over for the new
 * content.
 */
@Composable
fun WelcomeAnimationOverlay(
    phase: Int,
    onComplete: () -> Unit
) {
    // Starts false so that the content animates in instead of appearing at once.
    var leftAppearing by remember { mutableStateOf(false) }
    
    LaunchedEffect(phase) {
        // Dissolvenza in entrata, pausa, dissolvenza in uscita
        leftAppearing = true
        // Each phase keeps its content shown for 2000 ms, of which the first 1000 ms is the enter
        // animation. It then allows 1000 ms for the exit before onComplete, so the two phases take
        // about 6 seconds.
        delay(2000)
        leftAppearing = false
        delay(1000)
        onComplete()
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Only the current phase's content can be visible. Phase 1 has already faded out before
        // phase 2 begins, and phase 2 then fades in from the start. Both enter and exit use a
        // fixed 150 px offset downward, so content rises into place and sinks as it fades.
        val showOrb1 = leftAppearing && phase == 1
        val showOrb2 = leftAppearing && phase == 2

        // Dissolvenza di entrata e uscita di 1 secondo
        AnimatedVisibility(
            visible = showOrb1,
            enter = fadeIn(animationSpec = androidx.compose.animation.core.tween(1000)) + slideInVertically(animationSpec = androidx.compose.animation.core.tween(1000)) { 150 },
            exit = fadeOut(animationSpec = androidx.compose.animation.core.tween(1000)) + slideOutVertically(animationSpec = androidx.compose.animation.core.tween(1000)) { 150 }
        ) {
            WelcomeOverlayPhaseContent(1)
        }

        AnimatedVisibility(
            visible = showOrb2,
            enter = fadeIn(animationSpec = androidx.compose.animation.core.tween(1000)) + slideInVertically(animationSpec = androidx.compose.animation.core.tween(1000)) { 150 },
            exit = fadeOut(animationSpec = androidx.compose.animation.core.tween(1000)) + slideOutVertically(animationSpec = androidx.compose.animation.core.tween(1000)) { 150 }
        ) {
            WelcomeOverlayPhaseContent(2)
        }
    }
}

/**
 * Draws three moving orbs behind the grid, scaled by a visibility animation.
 */
@Composable
fun AnimatedBlurredOrbsBackground(visible: Boolean) {
    // Tre sfere distribuite a 120° con parametri casuali
    val orbs = remember {
        // Values are drawn once per composition. The first is an offset of 0, about 2.094 or about
        // 4.189 for the three indexes. Then come random values in [0.2, 0.6), [0.4, 0.7), [0.9,
        // 1.1) and [0.7, 1.2), and a last one in [0, 2π).
        List(3) { index ->
            OrbConfig(
                index * 2.0943952f,
                Math.random().toFloat() * 0.4f + 0.2f,
                Math.random().toFloat() * 0.3f + 0.4f,
                Math.random().toFloat() * 0.2f + 0.9f,
                Math.random().toFloat() * 0.5f + 0.7f,
                (Math.random() * Math.PI * 2).toFloat()
            )
        }
    }
    // Frame time in seconds, written once per frame and passed to drawOrbs.
    var time by remember { mutableFloatStateOf(0f) }

    // Loops for as long as this composable is composed, even while the orbs are hidden. It
    // suspends until each frame, so the cost is one state write per frame.
    LaunchedEffect(Unit) {
        while (true) {
            withFrameMillis { frameTimeMillis -> time = frameTimeMillis / 1000f }
        }
    }

    // Grows to 1 over 1500 ms when shown and shrinks back to 0 when hidden, starting fast and
    // easing out.
    val visibilityScale by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(1500, easing = LinearOutSlowInEasing),
        label = "visibilityScale"
    )

    // The Canvas is removed once the scale reaches exactly 0, so hidden orbs draw nothing. While
    // present, drawOrbs receives the current time and scale on each frame.
    if (visibilityScale > 0f) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawOrbs(orbs, time, visibilityScale)
        }
    }
}
