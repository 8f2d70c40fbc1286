/*
 * A card whose content layout shows a vault name and a status line. The setters only store the
 * strings; setupInnerViewElements copies them into the two text views when the card library builds
 * the card's inner views, so both should be set before the card is attached to its view.
 */
package br.com.rensavik.falloutshelterbackup.application.vaults;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.rensavik.falloutshelterbackup.R;

import it.gmariotti.cardslib.library.internal.Card;

public class CustomCard extends Card {

    private String mVaultName;
    private String mVaultStatus;

    public CustomCard(Context context) {
        super(context, R.layout.card_content);
    }

    public void setVaultName(String vaultName) {
        this.mVaultName = vaultName;
    }

    public void setVaultStatus(String vaultStatus) {
        this.mVaultStatus = vaultStatus;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

        TextView vaultNameText = parent.findViewById(R.id.vault_name);
        TextView vaultStatusText = parent.findViewById(R.id.vault_status);

        vaultNameText.setText(mVaultName);
        vaultStatusText.setText(mVaultStatus);
    }
}
