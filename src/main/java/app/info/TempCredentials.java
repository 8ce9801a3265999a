/*
 * Serializable bean for a temporary credential set, with each field exposed through a plain getter
 * and setter that does no checks.
 */
package app.info;

import java.io.Serializable;

/**
 * 临时身份凭证
 */
public class TempCredentials implements Serializable {
    private String accessKeyId;
    private String expi;
    private String secretKeyId;
    /**
     * securityToken starts as an empty string while the other fields start null, so a set built
     * without a token reads as empty.
     */
    private String securityToken = "";

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public String getExpi() {
        return this.expi;
    }

    public String getSecretKeyId() {
        return this.secretKeyId;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setExpi(String expi) {
        this.expi = expi;
    }

    public void setSecretKeyId(String secretKeyId) {
        this.secretKeyId = secretKeyId;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
