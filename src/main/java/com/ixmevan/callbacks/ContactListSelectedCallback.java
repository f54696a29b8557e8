package com.ixmevan.callbacks;

import com.ixmevan.details.ClientDetail;

/**
 * The contact picked from the contact list dialog.
 */
public interface ContactListSelectedCallback {

    void action(ClientDetail client);
}
