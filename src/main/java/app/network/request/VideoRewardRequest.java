/*
 * Uploads a video file together with a list of integer ids as a multipart request. createCall
 * builds the Bearer header and a "video" form part from the file, createCallWithToken first stores
 * a fresh access token, and handleResponse returns the parsed BaseResponse or throws.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class VideoRewardRequest extends ApiRequest<BaseResponse> {

    public String authToken;
    public final File file;
    /**
     * Passed to the service call unchanged, alongside the file part.
     */
    @NotNull public final List<Integer> idList;

    public VideoRewardRequest(@NotNull String email, @NotNull String authToken,
                              @NotNull File file, @NotNull List<Integer> idList) {
        super(email, BaseResponse.class);
        this.authToken = authToken;
        this.file = file;
        this.idList = idList;
    }

    @Override
    public Call<BaseResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override public Call<BaseResponse> createCall() {
        String authHeader = String.format("Bearer %s", authToken);
        // OkHttp reads the file when the request body is written, not here, so the file must still
        // exist when the call runs.
        RequestBody requestBody = RequestBody.Companion.create(file, MediaType.Companion.parse("video/*"));
        // The form field is named "video", and the upload carries the file's own name as its
        // filename.
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("video", file.getName(), requestBody);

        return getService().addScanCategories(authHeader, part, idList);
    }

    @NotNull @Override public BaseResponse handleResponse(@NotNull ApiRequest.ApiResponse<BaseResponse> response) {
        // Description of the response; built but not used
        String logMessage = "VIDEO_REWARD " + response;
        BaseResponse baseResponse = response.body;

        if (baseResponse == null) {
            throw sneakyThrow(new Exception("Something went wrong either with JSON parsing, or with server's response"));
        }

        // A null error flag counts as success; only true throws, with the server's message.
        if (Intrinsics.areEqual(baseResponse.error, true)) {
            throw sneakyThrow(new Exception(baseResponse.message));
        }

        return baseResponse;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
