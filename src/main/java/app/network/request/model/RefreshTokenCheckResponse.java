/*
 * Response type adding no fields, so only what BaseResponse declares is parsed.
 */
package app.network.request.model;

import app.cache.request.BaseResponse;

public final class RefreshTokenCheckResponse extends BaseResponse {
}
