package com.brivitra.patientengagement.authentication.session;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.core.utilities.AesCipherUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Data object for session ticket.  The encryption method has to be known when the session ticket is set
 * so that it can be stored appropriately on login.  The ticket can be changed later from
 * the session, but a new encryption method will not be set.
 */

public class SessionTicket
{
    private String ticket;
    private AuthenticateResponse.TicketEncryptionMethod encryptionMethod;

    public SessionTicket(String ticket, AuthenticateResponse.TicketEncryptionMethod encryptionMethod)
    {
        this.encryptionMethod = encryptionMethod;

        if(!StringUtils.isBlankText(ticket))
        {
            setTicket(ticket);
        }
    }

    public AuthenticateResponse.TicketEncryptionMethod getEncryptionMethod() { return encryptionMethod; }

    public void setTicket(String ticket)
    {
        this.ticket = ticket;
        if(encryptionMethod == AuthenticateResponse.TicketEncryptionMethod.AES128_ENCRYPTION)
        {
            this.ticket = AesCipherUtils.encryptWithKeyBytes(ticket, AesCipherUtils.EMPTY_KEY);
        }

    }

    public String getTicket()
    {
        return ticket;
    }
}
