/*
 * Holds the splash content: a 300dp logo centred on a full-screen black box.
 */
package app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galbenix.app.R

object LoadingComposables {
    @JvmField
    val splashContent: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            // "Logo" is the image's content description, read by accessibility services.
            Image(painterResource(R.drawable.splash_logo), "Logo", Modifier.size(300.dp))
        }
    }
}
