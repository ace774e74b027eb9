package com.elberex.core.data.certificates;

import com.elberex.core.data.api.BaseElberexBean;

/**
 * Beans for parsing data, return from certificates requests
 */
public class CertificatesResponse extends BaseElberexBean<Certificates, Object>{


}
