/*
 * Builds a login form for TV, driven by a remote, in Jetpack Compose. LoginScreen holds the
 * username, password, error and loading state. Three FocusRequesters chain focus from username to
 * password to the button. A valid click runs AuthRepository.login in a coroutine; on success it
 * saves the session through SessionManager and calls onLoginSuccess. TvLoginField draws a
 * focusable surface that becomes an editable BasicTextField only after a click, and goes back to a
 * static label on Back or the keyboard's Next action. LoginButton drops clicks while a request is
 * in flight.
 */
package com.galbenix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.ui.screens.LoginScreenContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.galbenix.app.R
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.ui.theme.GrayText
import com.galbenix.app.ui.theme.PurplePrimary
import com.galbenix.app.ui.theme.WhiteText
import kotlinx.coroutines.launch

/**
 * The activity's only work is to set its Compose content during onCreate.
 */
class LoginActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds a new SessionManager on this activity and invokes, as the content lambda, the
        // value that LoginScreenContent returns.
        setContent { LoginScreenContent(1, SessionManager(this), this)() }
    }
}

/**
 * Stateful login form that owns every field value, the error text and the loading flag. It reports
 * success only through onLoginSuccess, after the session has been saved.
 */
@Composable
fun LoginScreen(
    sessionManager: SessionManager,
    onLoginSuccess: () -> Unit
) {
    val context = LocalContext.current
    // Plain remember keeps these values across recompositions but not across a configuration
    // change, so typed credentials are lost on recreation. An empty errorMessage means no error is
    // shown.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var errorMessage by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    // Coroutines launched here are cancelled when LoginScreen leaves the composition, so a login
    // that is still pending then never updates state or saves a session.
    val coroutineScope = rememberCoroutineScope()
    // One repository instance is kept for the lifetime of this composition rather than one per
    // click.
    val authRepository = remember { AuthRepository() }

    // These three requesters are attached to the two fields and the button, so the Next callbacks
    // can move focus along the form in order.
    val usernameFocus = remember { FocusRequester() }
    val passwordFocus = remember { FocusRequester() }
    val buttonFocus = remember { FocusRequester() }

    // Runs once, after the first composition has attached usernameFocus, so the remote starts on
    // the username field.
    LaunchedEffect(Unit) {
        usernameFocus.requestFocus()
    }

    // Layers are stacked in declaration order: the background image, then a left-to-right black
    // gradient, then the form on top.
    Box(modifier = Modifier.fillMaxSize()) {

        // Background
        Image(
            painter = painterResource(id = R.drawable.login_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // Overlay gradiente sx
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.95f),
                            Color.Black.copy(alpha = 0.80f),
                            Color.Black.copy(alpha = 0.40f),
                            Color.Transparent
                        ),
                        startX = 0f,
                        endX = 1400f
                    )
                )
        )

        // Area form
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(550.dp)
                .padding(horizontal = 60.dp),
            contentAlignment = Alignment.CenterStart
        ) {

            // The form column sits inside a 550 dp box with 60 dp side padding, centred vertically
            // on the left side of the screen.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

            // Logo centrale
                    Image(
                        painter = painterResource(id = R.drawable.app_logo_large),
                        contentDescription = "Logo",
                        modifier = Modifier
                            .width(240.dp)
                            .height(100.dp)
                    )

            Text(
                text = "Area Riservata",
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 2.sp
            )

            // Errore
            Spacer(modifier = Modifier.height(20.dp))

            // The error banner fades in whenever errorMessage is non-empty, and fades out when a
            // new attempt clears the message.
            AnimatedVisibility(
                visible = errorMessage.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Box(
                        modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0x30FF4444))
                    .border(
                        width = 1.dp,
                        color = Color(0x60FF4444),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(12.dp)
            ) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFFFF6B6B),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
            }

            // The extra gap is added only while an error exists, so the fields don't shift
            // position when no banner is present.
            if (errorMessage.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Username
            TvLoginField(
                value = username,
                onValueChange = { username = it },
                placeholder = "Username",
                focusRequester = usernameFocus,
                isPassword = false,
                onNext = { passwordFocus.requestFocus() }
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Password
            TvLoginField(
                value = password,
                onValueChange = { password = it },
                placeholder = "Password",
                focusRequester = passwordFocus,
                isPassword = true,
                onNext = { buttonFocus.requestFocus() }
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Bottone Login
            LoginButton(
                text = if (isLoading) "Accesso in corso..." else "Accedi",
                isLoading = isLoading,
                focusRequester = buttonFocus,
                onClick = {
                    if (username.isNotBlank() && password.isNotBlank()) {
                        // isLoading is set before launching, so LoginButton ignores repeated
                        // presses. Clearing errorMessage hides any previous banner during the
                        // request.
                        isLoading = true
                        errorMessage = ""
                        coroutineScope.launch {
                            // Only the username is trimmed, so "  mario " is sent as "mario",
                            // while spaces in the password are kept as typed.
                            val response = authRepository.login(username.trim(), password)
                            // Reset before the status check, so the button is enabled again on
                            // both the success and the failure path.
                            isLoading = false
                            // Only the exact status string "success" counts as a login; any other
                            // value shows the server's message in the banner.
                            if (response.status == "success") {
                                // Null response fields fall back to -1, an empty expire date and
                                // the "base" package before being stored.
                                val userId = response.user_id ?: -1
                                val expireDate = response.expire_date ?: ""
                                val packageType = response.package_type ?: "base"

                                // The session is saved before onLoginSuccess runs, so whatever the
                                // callback opens can already read the stored login.
                                sessionManager.saveLogin(
                                    userId = userId,
                                    username = username.trim(),
                                    expireDate = expireDate,
                                    packageType = packageType
                                )
                                onLoginSuccess()
                            } else {
                                errorMessage = response.message
                            }
                        }
                    } else {
                        // isNotBlank treats whitespace-only input as missing, so "   " in either
                        // field shows this message and sends no request.
                        errorMessage = "Inserisci username e password"
                    }
                }
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = "Benvenuto in Addict TV",
                color = GrayText.copy(alpha = 0.4f),
                fontSize = 12.sp
            )
        }
        }
    }
}

/**
 * A field with two modes. Until it is clicked it shows a static label; once clicked it hosts a
 * BasicTextField and pulls focus and the keyboard into it. Back or Next returns it to the static
 * label, and Next also passes control to onNext.
 */
@Composable
fun TvLoginField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    focusRequester: FocusRequester,
    isPassword: Boolean,
    onNext: () -> Unit
) {
    // isEditing: true quando l'utente ha premuto OK e BasicTextField e attivo
    var isEditing by remember { mutableStateOf(false) }
    var isFocusedContainer by remember { mutableStateOf(false) }
    // This inner requester targets the BasicTextField. It is separate from focusRequester, which
    // the parent uses to focus the outer Surface.
    val innerFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Ignora qualsiasi click che arriva entro
    // i primi 300ms dalla creazione del componente.
    var canClick by remember { mutableStateOf(false) }
    // Clicks that arrive within 300 ms of the field entering the composition are dropped, and
    // isEditing stays false.
    LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(300)
        canClick = true
    }

    Surface(
        onClick = {
            if (canClick) {
                // Switching to edit mode replaces the static Text with the BasicTextField, whose
                // effect below then focuses it and opens the keyboard.
                isEditing = true
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { isFocusedContainer = it.isFocused },
        shape = ClickableSurfaceDefaults.shape(
            shape = RoundedCornerShape(14.dp)
        ),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = Color(0xFF120E1E),
            focusedContainerColor = Color(0xFF1E1333),
            pressedContainerColor = Color(0xFF241840)
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
        border = ClickableSurfaceDefaults.border(
            border = Border(
                border = BorderStroke(1.dp, Color(0x30FFFFFF)),
                shape = RoundedCornerShape(14.dp)
            ),
            focusedBorder = Border(
                border = BorderStroke(2.dp, PurplePrimary),
                shape = RoundedCornerShape(14.dp)
            )
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The BasicTextField exists only while editing. Leaving edit mode removes it from the
            // composition, which also cancels its focus-retry effect.
            if (isEditing) {
                // The keyboard's Next action hides the keyboard and leaves edit mode before
                // calling the parent's onNext. The parent then moves focus to the next field, or
                // to the button.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(innerFocusRequester)
                        .onKeyEvent { event ->
                            // BACK: nasconde la tastiera e torna in modalita selezione campo.
                            if (event.type == KeyEventType.KeyUp &&
                                event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK
                            ) {
                                // Only the key-up of Back is matched and consumed here. It hides
                                // the keyboard and leaves edit mode without letting the event
                                // reach other Back handling. The key-down event falls through
                                // unhandled.
                                keyboardController?.hide()
                                isEditing = false
                                true
                            } else {
                                false
                            }
                        },
                    textStyle = TextStyle(
                        color = WhiteText,
                        fontSize = 16.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            keyboardController?.hide()
                            isEditing = false
                            onNext()
                        }
                    ),
                    singleLine = true,
                    visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
                    cursorBrush = SolidColor(PurplePrimary),
                    decorationBox = { innerTextField ->
                        Box {
                            // The placeholder is drawn only while the value is empty.
                            // innerTextField is drawn after it, so the cursor and text render on
                            // top.
                            if (value.isEmpty()) {
                                Text(
                                    text = placeholder,
                                    color = Color(0xFF666675),
                                    fontSize = 16.sp
                                )
                            }
                            innerTextField()
                        }
                    }
                )
                // Richiede il focus al campo interno e mostra la tastiera,
                // con piu tentativi a intervalli crescenti.
                LaunchedEffect(Unit) {
                    // Makes four focus attempts, waiting 0, 50, 200 and 500 ms before each one,
                    // which places them at 0, 50, 250 and 750 ms after entering edit mode. The
                    // keyboard is requested on the last three attempts.
                    repeat(4) { tick ->
                        kotlinx.coroutines.delay(
                            when (tick) {
                                0 -> 0L
                                1 -> 50L
                                2 -> 200L
                                else -> 500L
                            }
                        )
                        // requestFocus throws if the requester is not attached at that moment. The
                        // exception is swallowed, so a failed attempt just waits for the next
                        // tick.
                        try {
                            innerFocusRequester.requestFocus()
                        } catch (e: Exception) { /* ignora — il componente potrebbe essere gia disposto */ }
                        // Tick 0 only requests focus. From tick 1 onward, show() is also called on
                        // every attempt.
                        if (tick >= 1) {
                            keyboardController?.show()
                        }
                    }
                }
            } else {
                // Modalita visualizzazione — Text statica
                Text(
                    text = when {
                        // In display mode, an empty value shows the placeholder in a dimmer grey.
                        // A password shows one bullet per character, so "abc" becomes "•••", and
                        // the real text is never drawn.
                        value.isEmpty() -> placeholder
                        isPassword -> "•".repeat(value.length)
                        else -> value
                    },
                    color = if (value.isEmpty()) Color(0xFF555555) else WhiteText,
                    fontSize = 16.sp
                )
            }
        }
    }
}

/**
 * Full-width action button whose label is chosen by the caller. It gets its focus from the
 * requester that the password field's Next callback targets.
 */
@Composable
fun LoginButton(
    text: String,
    isLoading: Boolean,
    focusRequester: FocusRequester,
    onClick: () -> Unit
) {
    // While isLoading is true, the surface still takes focus and presses, but onClick is never
    // forwarded.
    Surface(
        onClick = { if (!isLoading) onClick() },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        shape = ClickableSurfaceDefaults.shape(
            shape = RoundedCornerShape(14.dp)
        ),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = PurplePrimary,
            focusedContainerColor = Color(0xFF9B30FF),
            pressedContainerColor = Color(0xFF6A1BB5)
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.02f),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(
                border = BorderStroke(3.dp, Color.White),
                shape = RoundedCornerShape(14.dp)
            )
        )
    ) {
        // Vertical padding on the content sets the button's height, since the Surface itself has
        // no fixed height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
        }
    }
}
