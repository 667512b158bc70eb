/*
 * Facade that turns each account, offer, content and reward operation into a request object and
 * hands it, with a listener, to a lazily created RequestManager; only the Google token exchange
 * goes to a separate GoogleRequestManager. Callers reach the shared instance through getInstance,
 * which resolves the static lazyClient to the client created by InstanceHolder. Each instance owns
 * five Kotlin lazy delegates set in the constructor; none runs until first read, and the two
 * Retrofit delegates read back this instance's createGson and OkHttp delegate. Every request
 * method rejects required null arguments before building anything and replaces a null listener
 * with a LoggerRequestListener.
 */
package app.network.api;

import app.cache.request.BaseResponse;
import app.cache.request.LoggerRequestListener;
import app.cache.request.RequestListener;
import app.network.request.ActionType;
import app.network.request.CuratedContentRequest;
import app.network.request.ScanCategoriesRequest;
import app.network.request.FavouriteContentRequest;
import app.network.request.ForgotPasswordRequest;
import app.network.request.GetInterestsRequest;
import app.network.request.GoogleAccessTokenRequest;
import app.network.request.InviteFriendRequest;
import app.network.request.DeleteAccountRequest;
import app.network.request.LogInRequest;
import app.network.request.MyProfileRequest;
import app.network.request.OfferByIdRequest;
import app.network.request.OfferInfoRequest;
import app.network.request.OfferRequest;
import app.network.request.ResetPasswordRequest;
import app.network.request.SaveInterestsRequest;
import app.network.request.SaveOfferRequest;
import app.network.request.SendForgotPasswordCodeRequest;
import app.network.request.SendVerifyCodeRequest;
import app.network.request.SendVerifyEmailRequest;
import app.network.request.ShareInterestsRequest;
import app.network.request.SignUpRequest;
import app.network.request.SingleContentRequest;
import app.network.request.SocialLoginRequest;
import app.network.request.UpdateProfileRequest;
import app.network.request.GetVideoRewardRequest;
import app.network.request.VideoRewardRequest;
import app.network.request.WalletRequest;
import app.api.model.AccessTokenResponse;
import app.api.model.AuthTokens;
import app.api.model.CategoriesResponse;
import app.api.model.CodeResponse;
import app.api.model.ConfirmationResponse;
import app.api.model.ContentResponse;
import app.api.model.DataResponse;
import app.api.model.InterestsResponse;
import app.api.model.OfferResponse;
import app.api.model.OffersResponse;
import app.api.model.PointsBalance;
import app.api.model.ProfileResponse;
import app.api.model.RegistrationResponse;
import app.api.model.RewardResponse;
import app.api.model.TokenPair;
import app.api.model.VerifiedResponse;
import app.network.json.BooleanAdapter;
import app.network.json.DateTimeAdapter;
import app.network.json.LocalDateAdapter;
import app.network.json.NullSafeBooleanAdapter;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.List;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public final class WebApiClient {
    /**
     * Property handles filled in by the static block: 0 requestManager, 1 googleRequestManager, 2
     * okHttpClient, 3 retrofitInterface, 4 googleRetrofitInterface.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * Static initializers run in text order, so Companion exists before the static block below and
     * before any getInstance call.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned at the end of the static block; Kotlin's default lazy is synchronized, so
     * concurrent first callers get one value.
     */
    public static final kotlin.Lazy lazyClient;
    /**
     * Each delegate's initializer runs on its first getValue and its value is cached for this
     * instance from then on.
     */
    public final kotlin.Lazy requestManager$delegate;
    public final kotlin.Lazy googleRequestManager$delegate;
    public final kotlin.Lazy okHttpClient$delegate;
    public final kotlin.Lazy retrofitInterface$delegate;
    public final kotlin.Lazy googleRetrofitInterface$delegate;

    /**
     * The pattern used by every request method: Intrinsics.checkNotNullParameter throws a
     * NullPointerException naming the given parameter, so the throw null after it is only a
     * fallback; with a valid email a SendVerifyEmailRequest goes to the RequestManager.
     */
    public final void sendVerificationEmail(String email, RequestListener<BaseResponse> listener) {

        if (email == null) {
            Intrinsics.checkNotNullParameter(email, "email");
            throw null;
        } else {
            SendVerifyEmailRequest request = new SendVerifyEmailRequest(email);
            // A null listener is allowed; the response then goes to a LoggerRequestListener, so
            // callers that ignore the result can pass null.
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            // getRequestManager creates the RequestManager on the first request from any method
            // and returns the same one afterwards.
            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Checks userEmail, offerId and authToken in that order; a missing userEmail is reported as
     * email and a missing authToken as userToken, not by their Java names.
     */
    public final void claimOffer(String userEmail, String offerId, String authToken, RequestListener<OfferResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "email");
            throw null;
        } else if (offerId == null) {
            Intrinsics.checkNotNullParameter(offerId, "offerId");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "userToken");
            throw null;
        } else {
            // OfferByIdRequest takes the token before the offer id, so the arguments are reordered
            // from the method signature; keep the order in step if either side changes.
            OfferByIdRequest request = new OfferByIdRequest(userEmail, authToken, offerId);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Builds a MyProfileRequest from email and token; like every request method it returns void,
     * so the ProfileResponse reaches only the listener.
     */
    public final void getUserInfo(String userEmail, String authToken, RequestListener<ProfileResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            MyProfileRequest request = new MyProfileRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Sends ScanCategoriesRequest, and the listener is typed to CategoriesResponse.
     */
    public final void getScanCategories(String userEmail, String authToken, RequestListener<CategoriesResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            // Same email-then-token order as the other profile reads; a null token fails at the
            // check, before any request object exists.
            ScanCategoriesRequest request = new ScanCategoriesRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Lists offers with an OfferRequest and reports null arguments as email and userToken, the
     * same names claimOffer and updateOffer use.
     */
    public final void getUserOffers(String userEmail, String authToken, RequestListener<OffersResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "email");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "userToken");
            throw null;
        } else {
            OfferRequest request = new OfferRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Despite the generic name, this sends a SendForgotPasswordCodeRequest and delivers a
     * VerifiedResponse; verifyEmailCode is the method that uses SendVerifyCodeRequest.
     */
    public final void verifyCode(String userEmail, String code, RequestListener<VerifiedResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (code == null) {
            Intrinsics.checkNotNullParameter(code, "code");
            throw null;
        } else {
            SendForgotPasswordCodeRequest request = new SendForgotPasswordCodeRequest(userEmail, code);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Same two checks as verifyCode, but it builds a SendVerifyCodeRequest and reports a
     * ConfirmationResponse, so the two code checks deliver different result types.
     */
    public final void verifyEmailCode(String userEmail, String code, RequestListener<ConfirmationResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (code == null) {
            Intrinsics.checkNotNullParameter(code, "code");
            throw null;
        } else {
            SendVerifyCodeRequest request = new SendVerifyCodeRequest(userEmail, code);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Sends GetVideoRewardRequest, and the result arrives as RewardResponse.
     */
    public final void getVideoReward(String userEmail, String authToken, RequestListener<RewardResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            // Needs only email and token; uploadRewardVideo is the call that sends a file.
            GetVideoRewardRequest request = new GetVideoRewardRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Both arguments are required; the balance arrives as a PointsBalance through the listener.
     */
    public final void getWallet(String userEmail, String authToken, RequestListener<PointsBalance> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            WalletRequest request = new WalletRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Reads the InterestsResponse; saveInterests and shareInterests take the same email and token
     * pair for their writes.
     */
    public final void getInterests(String userEmail, String authToken, RequestListener<InterestsResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            GetInterestsRequest request = new GetInterestsRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Only the caller's email and token are sent, with no invitee; the result comes back as a
     * CodeResponse.
     */
    public final void inviteFriend(String userEmail, String authToken, RequestListener<CodeResponse> listener) {

        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            InviteFriendRequest request = new InviteFriendRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }
            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Checks email, imageId and token, reporting the token as userToken; it builds an
     * OfferInfoRequest and the listener gets an OffersResponse, the same type getUserOffers
     * delivers.
     */
    public final void submitScan(String email, String imageId, String authToken, RequestListener<OffersResponse> listener) {
        if (email == null) {
            Intrinsics.checkNotNullParameter(email, "email");
            throw null;
        } else if (imageId == null) {
            Intrinsics.checkNotNullParameter(imageId, "imageId");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "userToken");
            throw null;
        } else {
            // Here the image id comes before the token, the reverse of the order claimOffer uses
            // for OfferByIdRequest.
            OfferInfoRequest request = new OfferInfoRequest(email, imageId, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * contentId is checked last, so when several arguments are null the exception names the first
     * null one in email, token, contentId order; for example, a null token and a null contentId
     * report authToken.
     */
    public final void getContent(String userEmail, String authToken, String contentId, RequestListener<ContentResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else if (contentId == null) {
            Intrinsics.checkNotNullParameter(contentId, "contentId");
            throw null;
        } else {
            SingleContentRequest request = new SingleContentRequest(userEmail, authToken, contentId);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * The password arrives as a char array and goes straight into LogInRequest; this method does
     * not clear it, so its contents stay as the caller left them, and success is reported as a
     * TokenPair.
     */
    public final void login(String userName, char[] password, RequestListener<TokenPair> listener) {
        if (userName == null) {
            Intrinsics.checkNotNullParameter(userName, "userName");
            throw null;
        } else if (password == null) {
            Intrinsics.checkNotNullParameter(password, "password");
            throw null;
        } else {
            LogInRequest request = new LogInRequest(userName, password);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Five of the six strings are required and reported under user-prefixed names such as
     * userPassword; promoCode is not checked and may be null, passed on to SignUpRequest as is,
     * and success arrives as AuthTokens.
     */
    public final void register(String userEmail,
                               String password,
                               String firstName,
                               String lastName,
                               String country,
                               String promoCode,
                               RequestListener<AuthTokens> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (password == null) {
            Intrinsics.checkNotNullParameter(password, "userPassword");
            throw null;
        } else if (firstName == null) {
            Intrinsics.checkNotNullParameter(firstName, "userFirstName");
            throw null;
        } else if (lastName == null) {
            Intrinsics.checkNotNullParameter(lastName, "userLastName");
            throw null;
        } else if (country == null) {
            Intrinsics.checkNotNullParameter(country, "userCountry");
            throw null;
        } else {
            SignUpRequest request = new SignUpRequest(userEmail, password, firstName, lastName, country, promoCode);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Needs only the email; the outcome is a plain BaseResponse.
     */
    public final void forgotPassword(String userEmail, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else {
            ForgotPasswordRequest request = new ForgotPasswordRequest(userEmail);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Checks email, code and newPassword in that order; unlike login, the new password is a
     * String, and all three go to ResetPasswordRequest in signature order.
     */
    public final void resetPassword(String userEmail, String code, String newPassword, RequestListener<BaseResponse> listener) {

        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (code == null) {
            Intrinsics.checkNotNullParameter(code, "code");
            throw null;
        } else if (newPassword == null) {
            Intrinsics.checkNotNullParameter(newPassword, "newPassword");
            throw null;
        } else {
            ResetPasswordRequest request = new ResetPasswordRequest(userEmail, code, newPassword);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Sends DeleteAccountRequest.
     */
    public final void deleteAccount(String userEmail, String authToken, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            // Same email and token pair as the profile reads; the BaseResponse result comes only
            // through the listener.
            DeleteAccountRequest request = new DeleteAccountRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * The id list must be non-null, but an empty list passes, and this method does not inspect the
     * list's contents before building SaveInterestsRequest.
     */
    public final void saveInterests(String userEmail, String authToken, List<Integer> list, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else if (list == null) {
            Intrinsics.checkNotNullParameter(list, "list");
            throw null;
        } else {
            SaveInterestsRequest request = new SaveInterestsRequest(userEmail, authToken, list);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * share is a primitive boolean, so only email and token need checks; the flag goes to
     * ShareInterestsRequest unchanged.
     */
    public final void shareInterests(String userEmail, String authToken, boolean share, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            ShareInterestsRequest request = new ShareInterestsRequest(userEmail, authToken, share);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * All four arguments are required, including the ActionType, which is reported as offerAction
     * when null; SaveOfferRequest receives them in signature order.
     */
    public final void updateOffer(String userEmail, String authToken, String offerId, ActionType action, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "email");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "userToken");
            throw null;
        } else if (offerId == null) {
            Intrinsics.checkNotNullParameter(offerId, "offerId");
            throw null;
        } else if (action == null) {
            Intrinsics.checkNotNullParameter(action, "offerAction");
            throw null;
        } else {
            SaveOfferRequest request = new SaveOfferRequest(userEmail, authToken, offerId, action);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Every profile field is required here, unlike register, where promoCode may be null;
     * dateOfBirth is passed as a String in whatever format the caller supplies, with no parsing in
     * this method.
     */
    public final void updateProfile(String userEmail, String authToken, String firstName, String lastName, String country, String city, String dateOfBirth, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else if (firstName == null) {
            Intrinsics.checkNotNullParameter(firstName, "userFirstName");
            throw null;
        } else if (lastName == null) {
            Intrinsics.checkNotNullParameter(lastName, "userLastName");
            throw null;
        } else if (country == null) {
            Intrinsics.checkNotNullParameter(country, "userCountry");
            throw null;
        } else if (city == null) {
            Intrinsics.checkNotNullParameter(city, "userCity");
            throw null;
        } else if (dateOfBirth == null) {
            Intrinsics.checkNotNullParameter(dateOfBirth, "userDob");
            throw null;
        } else {
            UpdateProfileRequest request = new UpdateProfileRequest(userEmail, authToken, firstName, lastName, country, city, dateOfBirth);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Only email, userId, providerToken and provider are required. firstName, lastName, country and
     * inviteCode may be null and are passed through.
     */
    public final void socialLogin(String email,
                                  String userId,
                                  String providerToken,
                                  String provider,
                                  String firstName,
                                  String lastName,
                                  String country,
                                  String inviteCode,
                                  RequestListener<RegistrationResponse> listener) {
        if (email == null) {
            Intrinsics.checkNotNullParameter(email, "email");
            throw null;
        } else if (userId == null) {
            Intrinsics.checkNotNullParameter(userId, "userId");
            throw null;
        } else if (providerToken == null) {
            Intrinsics.checkNotNullParameter(providerToken, "providerToken");
            throw null;
        } else if (provider == null) {
            Intrinsics.checkNotNullParameter(provider, "provider");
            throw null;
        } else {
            // The eight values go to SocialLoginRequest in signature order, and the result is
            // delivered as a RegistrationResponse.
            SocialLoginRequest request = new SocialLoginRequest(email, userId, providerToken, provider, firstName, lastName, country, inviteCode);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Only clientId and authServerCode are checked, so grantType, clientSecret and
     * redirectUri may be null. This call goes through the googleRequestManager delegate (index
     * 1) and uses send() instead of execute().
     */
    public final void loginWithGoogle(String grantType, String clientId, String clientSecret, String redirectUri, String authServerCode, RequestListener<AccessTokenResponse> listener) {
        if (clientId == null) {
            Intrinsics.checkNotNullParameter(clientId, "clientId");
            throw null;
        } else if (authServerCode == null) {
            Intrinsics.checkNotNullParameter(authServerCode, "authServerCode");
            throw null;
        } else {
            // AccessTokenResponse.class is passed into the request along with the five values and
            // matches the listener's type parameter.
            GoogleAccessTokenRequest request = new GoogleAccessTokenRequest(grantType, clientId, clientSecret, redirectUri, authServerCode, AccessTokenResponse.class);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            ((GoogleRequestManager) this.googleRequestManager$delegate.getValue()).send(request, listener);
        }
    }

    /**
     * Requires the file and the id list as well as email and token; the File goes to
     * VideoRewardRequest as an object, and this method does not check that it exists or is
     * readable.
     */
    public final void uploadRewardVideo(String userEmail, String authToken, File file, List<Integer> idList, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else if (file == null) {
            Intrinsics.checkNotNullParameter(file, "file");
            throw null;
        } else if (idList == null) {
            Intrinsics.checkNotNullParameter(idList, "idList");
            throw null;
        } else {
            VideoRewardRequest request = new VideoRewardRequest(userEmail, authToken, file, idList);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * page is a primitive int and is not range-checked here; contentType is required, and all four
     * values go into CuratedContentRequest in signature order, delivering a DataResponse.
     */
    public final void getCuratedContent(String userEmail, String authToken, int page, String contentType, RequestListener<DataResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else if (contentType == null) {
            Intrinsics.checkNotNullParameter(contentType, "contentType");
            throw null;
        } else {
            CuratedContentRequest request = new CuratedContentRequest(userEmail, authToken, page, contentType);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * id and value are primitives and pass through unchecked; both go to FavouriteContentRequest
     * as given.
     */
    public final void setFavourite(String userEmail, String authToken, int id, boolean value, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else if (authToken == null) {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            throw null;
        } else {
            FavouriteContentRequest request = new FavouriteContentRequest(userEmail, authToken, id, value);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Builds a new Gson on each call; RetrofitProvider calls it once per Retrofit instance, so the
     * main and Google APIs get separate converters with the same configuration.
     */
    public final com.google.gson.Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing accepts some malformed JSON, and serializeNulls writes null fields
        // instead of omitting them.
        builder.setLenient();
        builder.serializeNulls();
        // exclude fields with modifier 8 (static)
        builder.excludeFieldsWithModifiers(Modifier.STATIC);
        // Gson looks adapters up by exact type, so boxed Boolean and primitive boolean each need
        // their own registration, and here they use different adapters.
        builder.registerTypeAdapter(Boolean.class, new BooleanAdapter());
        builder.registerTypeAdapter(boolean.class, new NullSafeBooleanAdapter());
        builder.registerTypeAdapter(LocalDate.class, new LocalDateAdapter());
        builder.registerTypeAdapter(LocalDateTime.class, new LocalDateAdapter());
        builder.registerTypeAdapter(DateTime.class, new DateTimeAdapter());
        com.google.gson.Gson gson = builder.create();
        // Kotlin-style check on the result of create(); it throws only if create() returned null.
        Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder()\n          \u2026())\n            .create()");
        return gson;
    }

    /**
     * Reads delegate 0; the first call runs WebApiManagerProvider, and later calls return the same
     * RequestManager for this instance.
     */
    public final RequestManager getRequestManager() {
        return (RequestManager) this.requestManager$delegate.getValue();
    }

    /**
     * Reads the kind 1 RetrofitProvider delegate; the first call builds the main-API AppApi, its
     * Gson and, if the Google interface has not already built it, the shared OkHttpClient.
     */
    public final AppApi getRetrofitInterface() {
        return (AppApi) this.retrofitInterface$delegate.getValue();
    }

    static {
        // Fills the five handles in the order of the delegate fields; each PropertyReference1Impl
        // pairs a property name with its getter signature and goes through Reflection.property1
        // before being stored.
        KProperty[] properties = new KProperty[5];
        PropertyReference1Impl requestManagerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WebApiClient.class), "requestManager",
                "getRequestManager()Lcom/brivorix/webapi/RequestManager;");
        Reflection.property1(requestManagerProperty);
        properties[0] = requestManagerProperty;
        PropertyReference1Impl googleRequestManagerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WebApiClient.class), "googleRequestManager",
                "getGoogleRequestManager()Lcom/brivorix/webapi/GoogleRequestManager;");
        Reflection.property1(googleRequestManagerProperty);
        properties[1] = googleRequestManagerProperty;
        PropertyReference1Impl okHttpClientProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WebApiClient.class), "okHttpClient",
                "getOkHttpClient()Lokhttp3/OkHttpClient;");
        Reflection.property1(okHttpClientProperty);
        properties[2] = okHttpClientProperty;
        PropertyReference1Impl retrofitInterfaceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WebApiClient.class), "retrofitInterface",
                "getRetrofitInterface()Lcom/brivorix/webapi/WebApiRetrofitInterface;");
        Reflection.property1(retrofitInterfaceProperty);
        properties[3] = retrofitInterfaceProperty;
        PropertyReference1Impl googleRetrofitInterfaceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WebApiClient.class), "googleRetrofitInterface",
                "getGoogleRetrofitInterface()Lcom/brivorix/webapi/WebApiRetrofitInterface;");
        Reflection.property1(googleRetrofitInterfaceProperty);
        properties[4] = googleRetrofitInterfaceProperty;
        $$delegatedProperties = properties;
        // Set last in the static block; its initializer, ClientProvider, loads InstanceHolder on
        // the first getValue, and loading that class constructs the WebApiClient it holds.
        lazyClient = LazyKt.lazy(ClientProvider.INSTANCE);
    }

    /**
     * Static entry point that forwards to Companion, so static callers and Companion callers
     * resolve the same lazyClient.
     */
    public static WebApiClient getInstance() {
        return Companion.getInstance();
    }

    /**
     * Holds the instance accessor; its own KProperty handle describes the instance property that
     * lazyClient backs.
     */
    public static final class Companion {
        public static final KProperty[] $$delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance",
                    "getInstance()Lcom/brivorix/webapi/WebApiClient;");
            Reflection.property1(instanceProperty);
            properties[0] = instanceProperty;
            $$delegatedProperties = properties;
        }

        public Companion() {
        }

        /**
         * Returns the same client on every call, because lazyClient caches the first value
         * ClientProvider returns.
         */
        public final WebApiClient getInstance() {
            return (WebApiClient) lazyClient.getValue();
        }

        /**
         * The marker is ignored; this overload exists for the Companion field initializer in
         * WebApiClient, which passes null.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }

    /**
     * The JVM initializes this class once, and that initialization creates the shared
     * WebApiClient; ClientProvider is the shown code that touches it.
     */
    public static final class InstanceHolder {
        public static final InstanceHolder instance = new InstanceHolder();
        /**
         * Built through the marker constructor, which forwards to the no-argument one; creating it
         * only sets up lazy delegates, so no manager, HTTP client or Retrofit object exists yet.
         */
        public static final WebApiClient client = new WebApiClient(null);

        /**
         * Instance method returning the static client; ClientProvider reaches it through the
         * instance field.
         */
        public final WebApiClient getClient() {
            return client;
        }
    }

    /**
     * Only wraps the providers in lazy delegates; passing this to RetrofitProvider works because
     * its invoke runs after construction, when createGson and okHttpClient$delegate are both
     * available. The constructors are public, so other instances with their own delegates can
     * exist besides the shared one.
     */
    public WebApiClient() {
        this.requestManager$delegate = LazyKt.lazy(WebApiManagerProvider.INSTANCE);
        this.googleRequestManager$delegate = LazyKt.lazy(GoogleRequestManagerProvider.INSTANCE);
        this.okHttpClient$delegate = LazyKt.lazy(OkHttpClientProvider.INSTANCE);
        // Kind 1 selects the main API base and kind 0 the Google OAuth base; both read this
        // instance's OkHttp delegate, so at most one OkHttpClient is built per client.
        this.retrofitInterface$delegate = LazyKt.lazy(new RetrofitProvider(1, this));
        this.googleRetrofitInterface$delegate = LazyKt.lazy(new RetrofitProvider(0, this));
    }

    /**
     * The marker is ignored and all setup happens in the no-argument constructor; InstanceHolder
     * calls this with null.
     */
    public WebApiClient(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

}
