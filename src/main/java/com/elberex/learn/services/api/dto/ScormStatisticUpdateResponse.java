package com.elberex.learn.services.api.dto;

import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

/**
 * Answer to sending SCORM statistics: one entry per training sent.
 */
public class ScormStatisticUpdateResponse extends BaseElberexBean<List<ScormUpdateStatisticResponseDto>, Object> {
}
