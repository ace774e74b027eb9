/*
 * Turns a server Certificates response into Certificate objects and groups them by category. Each
 * DTO is checked by a validator, and invalid entries are dropped. The date is scaled by 1000 and
 * the category comes from the list the DTO was in. listToMap splits a flat list into trainings and
 * tests, and toMap adds a newest-first sort within each group.
 */
package com.elberex.core.screens.certificates;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.CertificateCategory;
import com.elberex.core.data.certificates.CertificateDto;
import com.elberex.core.data.certificates.Certificates;
import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CertificatesConverter {

    private final Validator<CertificateDto> certificateValidator;

    public CertificatesConverter() {
        // The reflective checker validates each DTO against the CertificateDto class. Entries that
        // fail are skipped rather than stopping the conversion.
        certificateValidator = new Validator<>();
        certificateValidator.addChecker(new ReflectiveClassChecker<>(CertificateDto.class));
    }

    /**
     * @param response результат запроса в виде объекта {@link Certificates}
     * @return список всех actual сертификатов вне зависимости от категории
     */
    public List<Certificate> responseToList(Certificates response) {
        // Trainings are added before tests, so the returned list keeps that order. A null list in
        // the response contributes nothing.
        List<Certificate> certificates = new ArrayList<>();
        if(response.getTrainings() != null) {
            for (CertificateDto certificateDto : response.getTrainings()) {
                if(certificateValidator.checkValid(certificateDto).isValid) {
                    certificates.add(new Certificate(
                            certificateDto.getId(),
                            certificateDto.getOrder(),
                            certificateDto.getName(),
                            certificateDto.getDate() * 1000L,
                            certificateDto.getUrl(),
                            CertificateCategory.TRAININGS));
                }
            }
        }
        if(response.getTests() != null) {
            for (CertificateDto certificateDto : response.getTests()) {
                if(certificateValidator.checkValid(certificateDto).isValid) {
                    certificates.add(new Certificate(
                            certificateDto.getId(),
                            certificateDto.getOrder(),
                            certificateDto.getName(),
                            certificateDto.getDate() * 1000L,
                            certificateDto.getUrl(),
                            CertificateCategory.TESTS));
                }
            }
        }

        return certificates;
    }

    /**
     * @param certificates список сертификатов
     * @return разделённая на 2 категории карта сертификатов
     */
    public Map<CertificateCategory, List<Certificate>> listToMap(List<Certificate> certificates) {
        // LinkedHashMap keeps TRAININGS as the first key and TESTS as the second. Both keys are
        // always present, with empty lists when no certificates match.
        Map<CertificateCategory, List<Certificate>> mappedCertificates = new LinkedHashMap<>();
        List<Certificate> trainingCertificates = new LinkedList<>();
        List<Certificate> testCertificates = new LinkedList<>();
        for (Certificate certificate : certificates) {
            // Only TESTS goes to the test list. Every other category lands in the training list.
            if(certificate.getCategory().equals(CertificateCategory.TESTS)) {
                testCertificates.add(certificate);
            } else {
                trainingCertificates.add(certificate);
            }
        }
        mappedCertificates.put(CertificateCategory.TRAININGS, trainingCertificates);
        mappedCertificates.put(CertificateCategory.TESTS, testCertificates);
        return mappedCertificates;
    }

    public Map<CertificateCategory, List<Certificate>> toMap(List<Certificate> certificates) {
        Map<CertificateCategory, List<Certificate>> mappedCertificates = listToMap(certificates);
        for (Map.Entry<CertificateCategory, List<Certificate>> certificateEntry : mappedCertificates.entrySet()) {
            // The comparison is reversed, so dates 100 and 300 sort as 300, then 100 (newest
            // first). The lists held in the map are sorted in place.
            Collections.sort(certificateEntry.getValue(), (certificate1, certificate2) ->
                    Long.valueOf(certificate2.getReceivingDate())
                            .compareTo(certificate1.getReceivingDate()));
        }
        return mappedCertificates;
    }

}
