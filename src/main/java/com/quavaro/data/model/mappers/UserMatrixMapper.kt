/*
 * Turns one User into a single-row MatrixCursor so the user can be read through the cursor
 * interface, with the row laid out under the fixed five-column list that columns provides.
 */
package com.quavaro.data.model.mappers

import android.database.MatrixCursor
import com.quavaro.data.model.User

class UserMatrixMapper {

    companion object {

        fun map(user: User): MatrixCursor {
            val cursor = MatrixCursor(columns)

            // MatrixCursor matches values to columns by position, so this order must stay id,
            // uuid, name, phone_number, email, exactly as in columns.
            cursor.addRow(arrayOf(
                user.id,
                user.uuid,
                user.fullName,
                user.phoneNumber,
                user.email)
            )

            return cursor
        }

        private const val ID_COLUMN = "id"
        private const val UUID_COLUMN = "uuid"
        private const val NAME_COLUMN = "name"
        private const val PHONE_NUMBER_COLUMN = "phone_number"
        private const val EMAIL_COLUMN = "email"

        val columns: Array<String>
            get() = arrayOf(
                ID_COLUMN,
                UUID_COLUMN,
                NAME_COLUMN,
                PHONE_NUMBER_COLUMN,
                EMAIL_COLUMN)
    }
}
