/*
 * Click handler that reaches the transfer view model through its owner and asks it to update the
 * transfer info; it does nothing when no view model is set.
 */
package ui.listener;

import android.view.View;

import app.gpay.databinding.ActivityTransferGpaySdkBinding;

import com.lanrotor.gpaysdk.viewmodels.TransferViewModelWithLiveData;

public final class ViewModelClickListener implements android.view.View.OnClickListener {
    public final Owner owner;

    public interface Owner {
    }

    @Override
    public void onClick(View view) {
        // The owner must be an ActivityTransferGpaySdkBinding; any other Owner throws
        // ClassCastException here.
        TransferViewModelWithLiveData viewModel = ((ActivityTransferGpaySdkBinding) owner).mTransferViewModel;
        if (viewModel != null) {
            viewModel.updateTransferInfo();
        }
    }

    public ViewModelClickListener(Owner owner, int fieldId) {
        this.owner = owner;
    }
}
