/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation, and each annotation path is resolved against the base URL of the Retrofit
 * instance. Each method returns an unsent Call that the caller must execute or enqueue. The login,
 * token, registration, email-verification and password calls carry no Authorization header. Every
 * other call takes that header's value as a String from its caller and sends it as given, so the
 * caller is responsible for any scheme prefix.
 */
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
import app.network.request.model.RefreshTokenCheckResponse;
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

import okhttp3.MultipartBody;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AppApi {

    @FormUrlEncoded
    @POST("login")
    retrofit2.Call<TokenPair> login(
            @Field("email") String email,
            @Field("password") String password);

    /**
     * All five values are sent as form fields in the body rather than in the URL, and the caller
     * must supply the client credentials and redirect URI on every call.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST(value = "token")
    retrofit2.Call<AccessTokenResponse> requestToken(@Field("grant_type") String grantType,
                                          @Field("client_id") String clientId,
                                          @Field("client_secret") String clientSecret,
                                          @Field("redirect_uri") String redirectUri,
                                          @Field("code") String code);

    @FormUrlEncoded
    @POST("login/social")
    retrofit2.Call<RegistrationResponse> loginWithSocial(
            @Field("userID") String id,
            @Field("token") String accessToken,
            @Field("provider") String provider,
            @Field("email") String email,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("country") String country,
            @Field("invite_code") String inviteCode);

    @POST("register")
    retrofit2.Call<AuthTokens> register(@Body RegisterUserBody body);

    @POST("updateAccessToken")
    retrofit2.Call<LoginResponse> updateAccessToken(@Body UpdateAccessTokenBody body);

    /**
     * Takes the same body type as updateAccessToken but returns a different response type.
     */
    @POST("checkRefreshToken")
    retrofit2.Call<RefreshTokenCheckResponse> checkRefreshToken(@Body UpdateAccessTokenBody body);

    /**
     * Like the three password calls below, this call depends only on its body, with no
     * Authorization header.
     */
    @POST("sendVerifyEmail")
    retrofit2.Call<BaseResponse> sendVerifyEmail(@Body SendVerificationEmailBody body);

    @POST("confirmVerifyEmail")
    retrofit2.Call<ConfirmationResponse> confirmEmail(@Body ConfirmVerificationCodeBody body);

    @POST("password/forgot")
    retrofit2.Call<BaseResponse> forgotPassword(@Body ForgotPasswordBody body);

    @POST("password/verifyCode")
    retrofit2.Call<VerifiedResponse> verifyPasswordCode(@Body ConfirmForgotPasswordCodeBody body);

    @POST("password/reset")
    retrofit2.Call<BaseResponse> resetPassword(@Body ResetPasswordBody body);

    /**
     * The same path serves reading (GET) and writing (POST, below) of interests.
     */
    @GET("interests")
    retrofit2.Call<InterestsResponse> getInterests(@Header("Authorization") String bearerToken);

    @POST("interests")
    retrofit2.Call<BaseResponse> saveInterests(@Header("Authorization") String bearerToken, @Body SaveInterestsBody body);

    @PUT("user/shareInterests")
    retrofit2.Call<BaseResponse> shareInterests(@Header("Authorization") String bearerToken, @Body ShareInterestsBody body);

    /**
     * Only this call and inviteFriend declare an Accept header asking for JSON.
     */
    @GET("user")
    @Headers("Accept: application/json")
    retrofit2.Call<ProfileResponse> getUser(@Header("Authorization") String bearerToken);

    @PUT("user")
    retrofit2.Call<BaseResponse> updateUser(@Header("Authorization") String bearerToken, @Body UpdateProfileBody body);

    /**
     * page is a primitive int, so it is always sent, while Retrofit drops a null filter. For
     * example, page 2 with a null filter becomes curatedContent?page=2.
     */
    @GET("curatedContent")
    retrofit2.Call<DataResponse> getCuratedContent(@Header("Authorization") String bearerToken, @Query("page") int page, @Query("filter") String filter);

    @POST("curatedContent")
    retrofit2.Call<BaseResponse> updateCuratedContent(@Header("Authorization") String bearerToken, @Body CuratedContentFavouriteBody body);

    /**
     * Takes a raw Gson JsonObject, so the caller builds the whole JSON shape itself instead of
     * using a typed body class.
     */
    @POST("savedOffers")
    retrofit2.Call<BaseResponse> saveOffers(@Header("Authorization") String bearerToken, @Body JsonObject savedOffersIds);

    @GET("savedOffers")
    retrofit2.Call<OffersResponse> getSavedOffers(@Header("Authorization") String bearerToken);

    @Multipart
    @POST("scan/add")
    retrofit2.Call<BaseResponse> addScanCategories(@Header("Authorization") String bearerToken, @Part MultipartBody.Part image, @Part("category_ids") List<Integer> categoryIds);

    @GET("wallet")
    retrofit2.Call<PointsBalance> getWallet(@Header("Authorization") String bearerToken);

    /**
     * cardId is substituted into the path, and Retrofit throws while building the request if it is
     * null.
     */
    @GET("offer/{cardId}")
    retrofit2.Call<OfferResponse> getOffer(@Header("Authorization") String bearerToken, @Path("cardId") String cardId);

    /**
     * Returns the same response type as getSavedOffers.
     */
    @POST("scan")
    retrofit2.Call<OffersResponse> submitScan(@Header("Authorization") String bearerToken, @Body OfferInfoBody body);

    /**
     * There is no body parameter: the Authorization header is the only input this call sends.
     */
    @POST("deleteAccount")
    retrofit2.Call<BaseResponse> deleteAccount(@Header("Authorization") String bearerToken);

    @Headers("Accept: application/json")
    @POST("friend/invite")
    retrofit2.Call<CodeResponse> inviteFriend(@Header("Authorization") String bearerToken);

    @GET("content/{id}")
    retrofit2.Call<ContentResponse> getContent(@Header("Authorization") String bearerToken, @Path("id") String contentId);

    @GET("videoReward")
    retrofit2.Call<RewardResponse> getVideoReward(@Header("Authorization") String bearerToken);

    @GET("scan/categories")
    retrofit2.Call<CategoriesResponse> getScanCategories(@Header("Authorization") String bearerToken);
}
