package epic.mychart.android.library.utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.core.utilities.AesCipherUtils;

/**
 * Decrypts encrypted tickets
 */
public final class TicketDecryptionUtil
{
    /**
     * Decrypt ticket, if needed
     *
     * @param ticket - Authentication Ticket
     * @param encryption - Type of encryption, null if no encryption
     * @return Decrypted ticket
     */
    public static String decryptTicket(@NonNull String ticket, @Nullable AuthenticateResponse.TicketEncryptionMethod encryption)
    {
        if (encryption == null)
        {
            return ticket;
        }

        switch (encryption)
        {
            case AES128_ENCRYPTION:
                return AesCipherUtils.decryptWithDefaultKey(ticket);
            default:
                // If no encryption, return ticket
                return ticket;
        }
    }
}
