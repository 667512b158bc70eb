package app.network.api;

import app.network.body.ConfirmForgotPasswordCodeBody;
import app.network.body.ConfirmVerificationCodeBody;
import app.network.body.CuratedContentFavouriteBody;
import app.network.body.ForgotPasswordBody;
import app.network.body.OfferInfoBody;
import app.network.body.RegisterUserBody;
import app.network.body.ResetPasswordBody;
import app.network.body.SaveInterestsBody;
import app.network.body.SendVerificationEmailBody;
import app.network.body.ShareInterestsBody;
import app.network.body.UpdateAccessTokenBody;
import app.network.body.UpdateProfileBody;
import app.api.model.AccessTokenResponse;
import app.api.model.AuthTokens;
import app.api.model.CategoriesResponse;
import app.api.model.CodeResponse;
import app.api.model.ConfirmationResponse;
import app.api.model.ContentResponse;
import app.api.model.DataResponse;
import app.api.model.EmptyResponse;
import app.api.model.InterestsResponse;
import app.api.model.LoginResponse;
import app.api.model.OfferResponse;
import app.api.model.OffersResponse;
import app.api.model.PointsBalance;
import app.api.model.ProfileResponse;
import app.api.model.RegistrationResponse;
import app.api.model.RewardResponse;
import app.api.model.TokenPair;
import app.api.model.VerifiedResponse;
import app.cache.request.BaseResponse;

import java.util.List;

import m.z;

import c.f.f.t;

import q.k0.a;
import q.k0.c_2;
import q.k0.e;
import q.k0.f_2;
import q.k0.i_2;
import q.k0.j_2;
import q.k0.k_2;
import q.k0.n_2;
import q.k0.o_2;
import q.k0.p_2;
import q.k0.r;
import q.k0.s;

public interface AppApi {

    /**
     * Only the quoted field names are what the server reads. Java parameter names can change
     * freely, the quoted strings cannot.
     */
    @e
    @n_2("login")
    q.b<TokenPair> login(
            @c_2("email") String email,
            @c_2("password") String password);

    /**
     * This call declares a form-urlencoded Content-Type, while JsonContentTypeInterceptor sets
     * JSON. Keep that in mind before adding the interceptor to this client.
     */
    @e
    @j_2("Content-Type:application/x-www-form-urlencoded")
    @n_2(value = "token")
    q.b<AccessTokenResponse> requestToken(@c_2("grant_type") String grantType,
                                          @c_2("client_id") String clientId,
                                          @c_2("client_secret") String clientSecret,
                                          @c_2("redirect_uri") String redirectUri,
                                          @c_2("code") String code);

    @e
    @n_2("login/social")
    q.b<RegistrationResponse> loginWithSocial(
            @c_2("userID") String id,
            @c_2("token") String accessToken,
            @c_2("provider") String provider,
            @c_2("email") String email,
            @c_2("first_name") String firstName,
            @c_2("last_name") String lastName,
            @c_2("country") String country,
            @c_2("invite_code") String inviteCode);

    @n_2("register")
    q.b<AuthTokens> register(@a RegisterUserBody body);

    @n_2("updateAccessToken")
    q.b<LoginResponse> updateAccessToken(@a UpdateAccessTokenBody body);

    @n_2("checkRefreshToken")
    q.b<EmptyResponse> checkRefreshToken(@a UpdateAccessTokenBody body);

    @n_2("sendVerifyEmail")
    q.b<BaseResponse> sendVerifyEmail(@a SendVerificationEmailBody body);

    @n_2("confirmVerifyEmail")
    q.b<ConfirmationResponse> confirmEmail(@a ConfirmVerificationCodeBody body);

    @n_2("password/forgot")
    q.b<BaseResponse> forgotPassword(@a ForgotPasswordBody body);

    @n_2("password/verifyCode")
    q.b<VerifiedResponse> verifyPasswordCode(@a ConfirmForgotPasswordCodeBody body);

    @n_2("password/reset")
    q.b<BaseResponse> resetPassword(@a ResetPasswordBody body);

    /**
     * Each call below takes the Authorization value as an argument, so every caller must supply
     * the full header value itself.
     */
    @f_2("interests")
    q.b<InterestsResponse> getInterests(@i_2("Authorization") String bearerToken);

    /**
     * The paths interests, user, curatedContent, savedOffers and scan appear on two calls each.
     * Only the annotation tells a pair apart, so keep it when editing either one.
     */
    @n_2("interests")
    q.b<BaseResponse> saveInterests(@i_2("Authorization") String bearerToken, @a SaveInterestsBody body);

    @o_2("user/shareInterests")
    q.b<BaseResponse> shareInterests(@i_2("Authorization") String bearerToken, @a ShareInterestsBody body);

    @f_2("user")
    @j_2("Accept: application/json")
    q.b<ProfileResponse> getUser(@i_2("Authorization") String bearerToken);

    @o_2("user")
    q.b<BaseResponse> updateUser(@i_2("Authorization") String bearerToken, @a UpdateProfileBody body);

    /**
     * page is a primitive int, so a value is always given. filter is a String and can be null.
     */
    @f_2("curatedContent")
    q.b<DataResponse> getCuratedContent(@i_2("Authorization") String bearerToken, @s("page") int page, @s("filter") String filter);

    @n_2("curatedContent")
    q.b<BaseResponse> updateCuratedContent(@i_2("Authorization") String bearerToken, @a CuratedContentFavouriteBody body);

    @n_2("savedOffers")
    q.b<BaseResponse> saveOffers(@i_2("Authorization") String bearerToken, @a t savedOffersIds);

    @f_2("savedOffers")
    q.b<OffersResponse> getSavedOffers(@i_2("Authorization") String bearerToken);

    @k_2
    @n_2("scan/add")
    q.b<BaseResponse> addScanCategories(@i_2("Authorization") String bearerToken, @p_2 z.c_2 image, @p_2("category_ids") List<Integer> categoryIds);

    @f_2("wallet")
    q.b<PointsBalance> getWallet(@i_2("Authorization") String bearerToken);

    /**
     * The {cardId} placeholder and the name on cardId must stay identical. Renaming only one of
     * them breaks the call.
     */
    @f_2("offer/{cardId}")
    q.b<OfferResponse> getOffer(@i_2("Authorization") String bearerToken, @r("cardId") String cardId);

    @n_2("scan")
    q.b<OffersResponse> submitScan(@i_2("Authorization") String bearerToken, @a OfferInfoBody body);

    @n_2("deleteAccount")
    q.b<BaseResponse> deleteAccount(@i_2("Authorization") String bearerToken);

    @j_2("Accept: application/json")
    @n_2("friend/invite")
    q.b<CodeResponse> inviteFriend(@i_2("Authorization") String bearerToken);

    /**
     * The {id} placeholder must match the name on contentId. The Java parameter name itself does
     * not matter.
     */
    @f_2("content/{id}")
    q.b<ContentResponse> getContent(@i_2("Authorization") String bearerToken, @r("id") String contentId);

    @f_2("videoReward")
    q.b<RewardResponse> getVideoReward(@i_2("Authorization") String bearerToken);

    @f_2("scan/categories")
    q.b<CategoriesResponse> getScanCategories(@i_2("Authorization") String bearerToken);
}
