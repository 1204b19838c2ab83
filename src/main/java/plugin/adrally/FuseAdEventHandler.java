/*
 * Receives Fuse SDK callbacks and forwards the ad- and session-related ones to EventManager as Lua
 * events; the social, mail and purchase callbacks are empty overrides. Session start and login
 * failure become "init" events, availability answers and load failures become "loaded" events, ad
 * close becomes "shown", and rewarded-video completion becomes a "video" event. It also keeps the
 * most recent availability answer in a flag that isAdAvailable returns. Every forwarding call
 * first checks for a null EventManager.
 */
package plugin.adrally;

import com.fusepowered.util.ChatMessage;
import com.fusepowered.util.FuseAcceptFriendError;
import com.fusepowered.util.FuseAdCallback;
import com.fusepowered.util.FuseAddFriendError;
import com.fusepowered.util.FuseChatError;
import com.fusepowered.util.FuseFriendsListError;
import com.fusepowered.util.FuseLoginError;
import com.fusepowered.util.FuseMailError;
import com.fusepowered.util.FuseMigrateFriendsError;
import com.fusepowered.util.FuseRejectFriendError;
import com.fusepowered.util.FuseRemoveFriendError;
import com.fusepowered.util.Mail;
import com.fusepowered.util.Player;

import java.util.ArrayList;

class FuseAdEventHandler extends FuseAdCallback {
	private EventManager fEventManager;
	/**
	 * Last answer from adAvailabilityResponse; false until the first answer arrives.
	 */
	private boolean fAdAvailable;

	public FuseAdEventHandler(EventManager eventManager) {
		fEventManager = eventManager;
		fAdAvailable = false;
	}

	@Override
	public void purchaseVerification(int verified, String transactionId, String originalTransactionId) {
	}

	@Override
	public void adAvailabilityResponse(int adAvailable, int response) {
		// Only a value of exactly 1 counts as available, so 0 or 2 both give false; the response
		// argument is not used.
		fAdAvailable = adAvailable == 1;
		if (fEventManager != null) {
			if (fAdAvailable) {
				fEventManager.dispatchAdLoadedEvent();
			}
			else {
				// The listener receives isError true with an empty response, since no reason text
				// is available at this point.
				fEventManager.dispatchAdFailedToLoadEvent("");
			}
		}
	}

	protected boolean isAdAvailable() {
		return fAdAvailable;
	}
	
	@Override
	public void mailError(FuseMailError error, int requestId) {
	}

	@Override
	public void mailAcknowledged(int messageId, String fuseId, int requestId) {
	}

	@Override
	public void mailListError(FuseMailError error) {
	}

	@Override
	public void mailListReceived(ArrayList<Mail> messages, String fuseId) {
	}

	@Override
	public void chatListError(FuseChatError error) {
	}

	@Override
	public void chatListReceived(ArrayList<ChatMessage> messages, String fuseId) {
	}

	@Override
	public void friendsListError(FuseFriendsListError error) {
	}

	@Override
	public void friendsListUpdated(ArrayList<Player> friends) {
	}

	@Override
	public void friendsMigrated(String fuseId, FuseMigrateFriendsError error) {
	}

	@Override
	public void friendRejected(String fuseId, FuseRejectFriendError error) {
	}

	@Override
	public void friendAccepted(String fuseId, FuseAcceptFriendError error) {
	}

	@Override
	public void friendRemoved(String fuseId, FuseRemoveFriendError error) {
	}

	@Override
	public void friendAdded(String fuseId, FuseAddFriendError error) {
	}

	@Override
	public void rewardRedeemed(int amount, int itemId, String message, String rewardItem) {
	}

	@Override
	public void incentiveActionCompletedStatus(String status) {
	}

	@Override
	public void notificationAction(String action) {
	}

	@Override
	public void accountLoginComplete(int accountType, String accountId) {
	}

	@Override
	public void timeUpdated(int timestamp) {
	}

	@Override
	public void sessionLoginError(FuseLoginError fuseLoginError) {
		if (fEventManager != null) {
            // Stays null when the SDK passes no error object; EventManager then sends response "".
            String errorMessage = null;
            if (fuseLoginError != null) {
                int errorCode = fuseLoginError.getErrorCode();
                // The numeric code is looked up through FuseLoginError.getFuseLoginErrorByCode,
                // and the text of that result becomes the event's response.
                errorMessage = FuseLoginError.getFuseLoginErrorByCode(errorCode).toString();
            }
			fEventManager.dispatchInitErrorEvent(errorMessage);
		}
	}

	@Override
	public void sessionStartReceived() {
		if (fEventManager != null) {
			// A started session is reported as a successful "init" phase.
			fEventManager.dispatchInitEvent();
		}
	}

	@Override
	public void gameConfigurationReceived() {
	}

    @Override
    public void callback() {
    }

    @Override
    public void adWillLeaveApp() {
    }

    @Override
    public void adFailedToLoad() {
        if (fEventManager != null) {
            // Produces the same error "loaded" event that a negative availability answer produces.
            fEventManager.dispatchAdFailedToLoadEvent("");
        }
    }

    /**
     * The close callback is reported as the "shown" phase through dispatchAdClosedEvent.
     */
    @Override
    public void adWillClose() {
        if (fEventManager != null) {
            fEventManager.dispatchAdClosedEvent();
        }
    }

    @Override
    public void adClicked() {
    }

    @Override
    public void adDisplayed() {
    }

    @Override
    public void adDidLoad() {
    }

    @Override
    public void rewardedVideoCompleted(String adZone) {
        if (fEventManager != null) {
            // The zone string is passed through unchanged as the event's zone; null becomes "" in
            // EventManager.
            fEventManager.dispatchVideoCompletedEvent(adZone);
        }
    }
}
