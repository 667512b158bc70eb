package app.network.api;

import app.cache.request.BaseResponse;
import app.cache.request.LoggerRequestListener;
import app.cache.request.RequestListener;
import app.network.request.ActionType;
import app.network.request.CuratedContentRequest;
import app.network.request.DeleteAccountRequest;
import app.network.request.FavouriteContentRequest;
import app.network.request.ForgotPasswordRequest;
import app.network.request.GetInterestsRequest;
import app.network.request.GoogleAccessTokenRequest;
import app.network.request.InviteFriendRequest;
import app.network.request.LegacyDeleteAccountRequest;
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
import app.network.request.UserDetailsRequest;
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

import c.f.d.a.g0.v;
import c.f.f.e0.b0.o_2$y;
import c.f.f.e0.o_2;
import c.f.f.l_2;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import k.r.c.h_2;
import k.r.c.k_2;
import k.r.c.n_2;
import k.t.f_2;

import o.a.a.p_2;

/**
 * Facade that turns each call into a request object and hands it to a request manager together
 * with the caller's listener. Nothing is returned, so results arrive only through the listener. In
 * every method a null required argument reaches `throw null`, which raises NullPointerException
 * before any request is built.
 */
public final class WebApiClient {
    /**
     * Property handles filled in by the static block: 0 requestManager, 1 googleRequestManager, 2
     * okHttpClient, 3 retrofitInterface, 4 googleRetrofitInterface. loginWithGoogle and
     * RetrofitProvider read these indices directly, so reordering the array breaks them.
     */
    public static final f_2[] $$delegatedProperties;
    public static final Companion Companion = new Companion((k.r.c.f_2) null);
    /**
     * Built from ClientProvider, so it yields the same object held in InstanceHolder.client.
     */
    public static final k.d lazyClient;
    public final k.d requestManager$delegate;
    public final k.d googleRequestManager$delegate;
    public final k.d okHttpClient$delegate;
    public final k.d retrofitInterface$delegate;
    public final k.d googleRetrofitInterface$delegate;

    /**
     * Sends SendVerifyEmailRequest, and email is the only required argument.
     */
    public final void checkEmail(String email, RequestListener<BaseResponse> listener) {

        if (email == null) {
            h_2.a("email");
            throw null;
        } else {
            SendVerifyEmailRequest request = new SendVerifyEmailRequest(email);
            // A null listener is replaced by a LoggerRequestListener, so the request still runs
            // when the caller wants no result. Every method below follows this rule.
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * The name reported for a null argument is the string literal, which is not always the
     * parameter name. Here authToken is reported as "userToken".
     */
    public final void claimOffer(String userEmail, String offerId, String authToken, RequestListener<OfferResponse> listener) {
        if (userEmail == null) {
            h_2.a("email");
            throw null;
        } else if (offerId == null) {
            h_2.a("offerId");
            throw null;
        } else if (authToken == null) {
            h_2.a("userToken");
            throw null;
        } else {
            // OfferByIdRequest takes (email, token, offerId), not this method's parameter order.
            // Swapping the arguments would send the id in place of the token.
            OfferByIdRequest request = new OfferByIdRequest(userEmail, authToken, offerId);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    public final void getUserInfo(String userEmail, String authToken, RequestListener<ProfileResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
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
     * Sends DeleteAccountRequest, and the listener is typed to CategoriesResponse.
     */
    public final void getAccount(String userEmail, String authToken, RequestListener<CategoriesResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
            throw null;
        } else {
            DeleteAccountRequest request = new DeleteAccountRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Sends OfferRequest, and the result arrives as OffersResponse.
     */
    public final void getUserOffers(String userEmail, String authToken, RequestListener<OffersResponse> listener) {
        if (userEmail == null) {
            h_2.a("email");
            throw null;
        } else if (authToken == null) {
            h_2.a("userToken");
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
     * Sends SendForgotPasswordCodeRequest. verifyEmailCode takes the same arguments but sends
     * SendVerifyCodeRequest.
     */
    public final void verifyCode(String userEmail, String code, RequestListener<VerifiedResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (code == null) {
            h_2.a("code");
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
     * Sends SendVerifyCodeRequest, and the result arrives as ConfirmationResponse.
     */
    public final void verifyEmailCode(String userEmail, String code, RequestListener<ConfirmationResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (code == null) {
            h_2.a("code");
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
     * Sends UserDetailsRequest, and the result arrives as RewardResponse.
     */
    public final void getUserDetails(String userEmail, String authToken, RequestListener<RewardResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
            throw null;
        } else {
            UserDetailsRequest request = new UserDetailsRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Sends WalletRequest, and the result arrives as PointsBalance.
     */
    public final void getUserStatus(String userEmail, String authToken, RequestListener<PointsBalance> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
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
     * Sends GetInterestsRequest, and the result arrives as InterestsResponse.
     */
    public final void getCards(String userEmail, String authToken, RequestListener<InterestsResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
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
     * Sends InviteFriendRequest, and the result arrives as CodeResponse.
     */
    public final void getNotifications(String userEmail, String authToken, RequestListener<CodeResponse> listener) {

        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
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
     * Sends OfferInfoRequest with (email, imageId, token) in this method's own order.
     */
    public final void removeImage(String email, String imageId, String authToken, RequestListener<OffersResponse> listener) {
        if (email == null) {
            h_2.a("email");
            throw null;
        } else if (imageId == null) {
            h_2.a("imageId");
            throw null;
        } else if (authToken == null) {
            h_2.a("userToken");
            throw null;
        } else {
            OfferInfoRequest request = new OfferInfoRequest(email, imageId, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Sends SingleContentRequest, and all three strings are required.
     */
    public final void getContent(String userEmail, String authToken, String contentId, RequestListener<ContentResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
            throw null;
        } else if (contentId == null) {
            h_2.a("contentId");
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
     * The password arrives as a char[] and is passed to LogInRequest as the same array reference.
     */
    public final void login(String userName, char[] password, RequestListener<TokenPair> listener) {
        if (userName == null) {
            h_2.a("userName");
            throw null;
        } else if (password == null) {
            h_2.a("password");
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
     * promoCode is the only argument left unchecked, so it may be null and is forwarded to
     * SignUpRequest as given.
     */
    public final void register(String userEmail,
                               String password,
                               String firstName,
                               String lastName,
                               String country,
                               String promoCode,
                               RequestListener<AuthTokens> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (password == null) {
            h_2.a("userPassword");
            throw null;
        } else if (firstName == null) {
            h_2.a("userFirstName");
            throw null;
        } else if (lastName == null) {
            h_2.a("userLastName");
            throw null;
        } else if (country == null) {
            h_2.a("userCountry");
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
     * Sends ForgotPasswordRequest, and userEmail is the only required argument.
     */
    public final void sendVerificationEmail(String userEmail, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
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
     * Sends ResetPasswordRequest, and the email, code and new password are all required.
     */
    public final void resetPassword(String userEmail, String code, String newPassword, RequestListener<BaseResponse> listener) {

        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (code == null) {
            h_2.a("code");
            throw null;
        } else if (newPassword == null) {
            h_2.a("newPassword");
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
     * Sends LegacyDeleteAccountRequest. The DeleteAccountRequest type is sent by getAccount
     * instead.
     */
    public final void deleteAccount(String userEmail, String authToken, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
            throw null;
        } else {
            LegacyDeleteAccountRequest request = new LegacyDeleteAccountRequest(userEmail, authToken);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Sends SaveInterestsRequest carrying the list. Only a null list is rejected, and an empty
     * list goes through.
     */
    public final void deleteItems(String userEmail, String authToken, List<Integer> list, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
            throw null;
        } else if (list == null) {
            h_2.a("list");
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
     * Sends ShareInterestsRequest. share is a primitive, so it needs no null check.
     */
    public final void updateSettings(String userEmail, String authToken, boolean share, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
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
     * Sends SaveOfferRequest, and the action is required along with the email, token and offer id.
     */
    public final void updateOffer(String userEmail, String authToken, String offerId, ActionType action, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            h_2.a("email");
            throw null;
        } else if (authToken == null) {
            h_2.a("userToken");
            throw null;
        } else if (offerId == null) {
            h_2.a("offerId");
            throw null;
        } else if (action == null) {
            h_2.a("offerAction");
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
     * Sends UpdateProfileRequest, and all seven strings are required. dateOfBirth is forwarded as
     * a string and is not parsed here.
     */
    public final void updateProfile(String userEmail, String authToken, String firstName, String lastName, String country, String city, String dateOfBirth, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
            throw null;
        } else if (firstName == null) {
            h_2.a("userFirstName");
            throw null;
        } else if (lastName == null) {
            h_2.a("userLastName");
            throw null;
        } else if (country == null) {
            h_2.a("userCountry");
            throw null;
        } else if (city == null) {
            h_2.a("userCity");
            throw null;
        } else if (dateOfBirth == null) {
            h_2.a("userDob");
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
     * Only email, userId, providerToken and provider are required. city, state, profileImage and
     * country may be null and are passed through.
     */
    public final void socialLogin(String email,
                                  String userId,
                                  String providerToken,
                                  String provider,
                                  String city,
                                  String state,
                                  String profileImage,
                                  String country,
                                  RequestListener<RegistrationResponse> listener) {
        if (email == null) {
            h_2.a("email");
            throw null;
        } else if (userId == null) {
            h_2.a("userId");
            throw null;
        } else if (providerToken == null) {
            h_2.a("providerToken");
            throw null;
        } else if (provider == null) {
            h_2.a("provider");
            throw null;
        } else {
            SocialLoginRequest request = new SocialLoginRequest(email, userId, providerToken, provider, city, state, profileImage, country);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            this.getRequestManager().execute(request, listener);
        }
    }

    /**
     * Only clientId and authServerCode are checked, so clientType, refreshToken and
     * playServerToken may be null. This call goes through the googleRequestManager delegate (index
     * 1) and uses send() instead of execute().
     */
    public final void loginWithGoogle(String clientType, String clientId, String refreshToken, String playServerToken, String authServerCode, RequestListener<AccessTokenResponse> listener) {
        if (clientId == null) {
            h_2.a("clientId");
            throw null;
        } else if (authServerCode == null) {
            h_2.a("authServerCode");
            throw null;
        } else {
            GoogleAccessTokenRequest request = new GoogleAccessTokenRequest(clientType, clientId, refreshToken, playServerToken, authServerCode, AccessTokenResponse.class);
            if (listener == null) {
                listener = new LoggerRequestListener<>();
            }

            k.d googleRequestManagerLazy = this.googleRequestManager$delegate;
            f_2 property = $$delegatedProperties[1];
            ((GoogleRequestManager) googleRequestManagerLazy.getValue()).send(request, listener);
        }
    }

    /**
     * Sends VideoRewardRequest with the file and the id list. An empty idList passes, and only
     * null is rejected.
     */
    public final void uploadImage(String userEmail, String authToken, File file, List<Integer> idList, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
            throw null;
        } else if (file == null) {
            h_2.a("file");
            throw null;
        } else if (idList == null) {
            h_2.a("idList");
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
     * Sends CuratedContentRequest. page is an int and goes unchecked, so any value including zero
     * or a negative is forwarded.
     */
    public final void uploadContent(String userEmail, String authToken, int page, String contentType, RequestListener<DataResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
            throw null;
        } else if (contentType == null) {
            h_2.a("contentType");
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
     * Sends FavouriteContentRequest with the id and the flag.
     */
    public final void updateStatus(String userEmail, String authToken, int id, boolean value, RequestListener<BaseResponse> listener) {
        if (userEmail == null) {
            h_2.a("userEmail");
            throw null;
        } else if (authToken == null) {
            h_2.a("authToken");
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
     * Builds a fresh instance on every call. Each RetrofitProvider invocation calls this, so the
     * two interfaces get separate but identically configured instances.
     */
    public final c.f.f.k_2 createGson() {
        l_2 builder = new l_2();
        builder.p = true;
        builder.g = true;
        // exclude fields with modifier 8 (static)
        int[] modifiers = new int[1];
        int index = 0;
        modifiers[0] = 8;
        o_2 excluder = builder.a.clone();
        // The mask is reset to 0 before the loop. The result is therefore exactly the OR of the
        // array entries (here 8), whatever the clone held.
        excluder.f = 0;
        int length = modifiers.length;
        for (; index < length; index++) {
            excluder.f = modifiers[index] | excluder.f;
        }
        builder.a = excluder;
        // Boxed Boolean and primitive boolean are registered separately, so they go through
        // different adapters.
        builder.a(Boolean.class, new BooleanAdapter());
        builder.a(boolean.class, new NullSafeBooleanAdapter());
        // Two distinct types share LocalDateAdapter.
        builder.a(o.a.a.o_2.class, new LocalDateAdapter());
        builder.a(p_2.class, new LocalDateAdapter());
        builder.a(o.a.a.b.class, new DateTimeAdapter());
        // collect the registered factories, newest first
        int size = builder.e.size();
        // The 3 extra slots hold the date factories added below. For example, 4 registered
        // factories and 1 hierarchy factory give a capacity of 8.
        int capacity = builder.f.size() + size + 3;
        List factories = new ArrayList<>(capacity);
        factories.addAll(builder.e);
        Collections.reverse(factories);
        List hierarchyFactories = builder.f;
        // Copied into a new list before reversing, so builder.f keeps its own order. Plain
        // factories stay ahead of hierarchy ones because each list is reversed separately.
        ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        factories.addAll(reversedHierarchyFactories);
        String datePattern = builder.h;
        int dateStyle = builder.i;
        int timeStyle = builder.j;
        dateAdapters: {
            c.f.f.a timestampAdapter;
            c.f.f.a sqlDateAdapter;
            c.f.f.a dateAdapter;
            // A blank pattern such as "   " is treated like null because of trim().
            if (datePattern != null && !"".equals(datePattern.trim())) {
                dateAdapter = new c.f.f.a(Date.class, datePattern);
                timestampAdapter = new c.f.f.a(Timestamp.class, datePattern);
                sqlDateAdapter = new c.f.f.a(java.sql.Date.class, datePattern);
            } else {
                // With no pattern, a value of 2 in either style leaves the block early. None of
                // the three date factories is added, and the 3 reserved slots stay unused.
                if (dateStyle == 2 || timeStyle == 2) {
                    break dateAdapters;
                }
                dateAdapter = new c.f.f.a(Date.class, dateStyle, timeStyle);
                timestampAdapter = new c.f.f.a(Timestamp.class, dateStyle, timeStyle);
                sqlDateAdapter = new c.f.f.a(java.sql.Date.class, dateStyle, timeStyle);
            }
            // Date goes through a different factory form than Timestamp and java.sql.Date.
            factories.add(c.f.f.e0.b0.o_2.a(Date.class, dateAdapter));
            factories.add(new o_2$y(Timestamp.class, timestampAdapter));
            factories.add(new o_2$y(java.sql.Date.class, sqlDateAdapter));
        }
        // Both the builder's own lists and the assembled factories list are passed in.
        c.f.f.k_2 gson = new c.f.f.k_2(builder.a, builder.c_4, builder.d_3, builder.g, builder.k, builder.o, builder.m,
                builder.n, builder.p, builder.l, builder.b, builder.h, builder.i, builder.j, builder.e, builder.f, factories);
        h_2.a(gson, "GsonBuilder()\n          \u2026())\n            .create()");
        return gson;
    }

    /**
     * Reads the delegate at index 0.
     */
    public final RequestManager getRequestManager() {
        k.d requestManagerLazy = this.requestManager$delegate;
        f_2 property = $$delegatedProperties[0];
        return (RequestManager) requestManagerLazy.getValue();
    }

    /**
     * Reads the delegate at index 3, which is the kind-1 RetrofitProvider.
     */
    public final WebApiRetrofitInterface getRetrofitInterface() {
        k.d retrofitInterfaceLazy = this.retrofitInterface$delegate;
        f_2 property = $$delegatedProperties[3];
        return (WebApiRetrofitInterface) retrofitInterfaceLazy.getValue();
    }

    static {
        // The order of assignment here fixes the indices that every accessor and RetrofitProvider
        // rely on.
        f_2[] properties = new f_2[5];
        k_2 requestManagerProperty = new k_2(n_2.a(WebApiClient.class), "requestManager",
                "getRequestManager()Lcom/brivorix/webapi/RequestManager;");
        n_2.a.a(requestManagerProperty);
        properties[0] = requestManagerProperty;
        k_2 googleRequestManagerProperty = new k_2(n_2.a(WebApiClient.class), "googleRequestManager",
                "getGoogleRequestManager()Lcom/brivorix/webapi/GoogleRequestManager;");
        n_2.a.a(googleRequestManagerProperty);
        properties[1] = googleRequestManagerProperty;
        k_2 okHttpClientProperty = new k_2(n_2.a(WebApiClient.class), "okHttpClient",
                "getOkHttpClient()Lokhttp3/OkHttpClient;");
        n_2.a.a(okHttpClientProperty);
        properties[2] = okHttpClientProperty;
        k_2 retrofitInterfaceProperty = new k_2(n_2.a(WebApiClient.class), "retrofitInterface",
                "getRetrofitInterface()Lcom/brivorix/webapi/WebApiRetrofitInterface;");
        n_2.a.a(retrofitInterfaceProperty);
        properties[3] = retrofitInterfaceProperty;
        k_2 googleRetrofitInterfaceProperty = new k_2(n_2.a(WebApiClient.class), "googleRetrofitInterface",
                "getGoogleRetrofitInterface()Lcom/brivorix/webapi/WebApiRetrofitInterface;");
        n_2.a.a(googleRetrofitInterfaceProperty);
        properties[4] = googleRetrofitInterfaceProperty;
        $$delegatedProperties = properties;
        // Assigned after the property array within the same static initializer.
        lazyClient = v.a(ClientProvider.INSTANCE);
    }

    public static final class Companion {
        public static final f_2[] $$delegatedProperties;

        static {
            f_2[] properties = new f_2[1];
            k_2 instanceProperty = new k_2(n_2.a(Companion.class), "instance",
                    "getInstance()Lcom/brivorix/webapi/WebApiClient;");
            n_2.a.a(instanceProperty);
            properties[0] = instanceProperty;
            $$delegatedProperties = properties;
        }

        public Companion() {
        }

        /**
         * Always returns the InstanceHolder client, obtained through ClientProvider.
         */
        public final WebApiClient getInstance() {
            k.d clientLazy = lazyClient;
            Companion companion = WebApiClient.Companion;
            f_2 property = $$delegatedProperties[0];
            return (WebApiClient) clientLazy.getValue();
        }

        public Companion(k.r.c.f_2 marker) {
        }
    }

    /**
     * The client is created when this holder class is initialized, and it is the only instance
     * ClientProvider hands out.
     */
    public static final class InstanceHolder {
        public static final InstanceHolder instance = new InstanceHolder();
        public static final WebApiClient client = new WebApiClient((k.r.c.f_2) null);

        public final WebApiClient getClient() {
            return client;
        }
    }

    /**
     * retrofitInterface uses kind 1 and googleRetrofitInterface uses kind 0, with this as the
     * owner. RetrofitProvider picks its base address by that kind.
     */
    public WebApiClient() {
        this.requestManager$delegate = v.a(WebApiManagerProvider.INSTANCE);
        this.googleRequestManager$delegate = v.a(GoogleRequestManagerProvider.INSTANCE);
        this.okHttpClient$delegate = v.a(OkHttpClientProvider.INSTANCE);
        this.retrofitInterface$delegate = v.a(new RetrofitProvider(1, this));
        this.googleRetrofitInterface$delegate = v.a(new RetrofitProvider(0, this));
    }

    /**
     * The marker argument is ignored, and construction is the same as the no-argument form.
     */
    public WebApiClient(k.r.c.f_2 marker) {
        this();
    }

}
