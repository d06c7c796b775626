package com.soltevel.request;

/**
 * <pre>
 *  资讯列表：育儿天地（type=2）
 * </pre>
 * Does not start on its own; the adapter triggers the first page.
 */
public class RaiseChildInfoRequest extends SafeInfoRequest {

    public RaiseChildInfoRequest() {
        super("2");
    }
}
