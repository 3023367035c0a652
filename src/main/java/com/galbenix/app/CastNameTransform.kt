/*
 * Maps a cast member to its name, or to empty text when null.
 */
package com.galbenix.app

import com.galbenix.app.data.models.CastMember

object CastNameTransform : (CastMember) -> CharSequence {
    override fun invoke(member: CastMember): CharSequence {
        return member.name ?: ""
    }
}
