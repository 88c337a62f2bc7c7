;; Describes how deep nested complexity changed between an old and a new version of code. It
;; registers this penalty type's implementations of two api multimethods: one builds per-function
;; messages by passing both versions' nested stats to the shared c/change-details with a formatter,
;; the other returns the threshold. Both read the threshold from :nested-complexity-of-interest in
;; the ths map.
(ns hotspots-x-ray.recommendations.code-health.delta-describers.deep-nested-complexity
  (:require [hotspots-x-ray.recommendations.code-health.delta-describers.api :as api]
            [hotspots-x-ray.recommendations.code-health.delta-describers.common :as c]
            [hotspots-x-ray.recommendations.code-health.penalty-types :as p]))

;; Yields the functions of interest only when the stats flag named nested functions, otherwise an
;; empty vector, so that version adds nothing to the comparison.
(defn- nested-methods
  [{{:keys [contains-named-nested-functions
            nested-complexity-of-interest]} :nested :as _stats}]
  (if contains-named-nested-functions
    nested-complexity-of-interest
    []))

(defn- change-details
  [{threshold :nested-complexity-of-interest :as _ths} old-code new-code]
  (c/change-details (nested-methods old-code)
                    (nested-methods new-code)
                    :nested-complexity
                    ;; Has no default branch, so an unknown change-type throws; e.g. "degraded", f,
                    ;; 3, 5 with threshold 4 gives "f increases in nested complexity depth from 3
                    ;; to 5, threshold = 4".
                    (fn [change-type name value-before value]
                      (case change-type
                        "improved" (format "%s decreases in nested complexity depth from %d to %d, threshold = %d"
                                           name value-before value threshold)
                        "degraded" (format "%s increases in nested complexity depth from %d to %d, threshold = %d"
                                           name value-before value threshold)
                        "unchanged" (format "%s has a nested complexity depth of %d, threshold = %d"
                                            name value threshold)
                        "introduced" (format "%s has a nested complexity depth of %d, threshold = %d"
                                             name value threshold)
                        "fixed" (format "%s is no longer above the threshold for nested complexity depth"
                                        name)))))

(defmethod api/change-details p/deep-nested-complexity
  [{:keys [ths old-code new-code]} _category _change-type]
  (change-details ths old-code new-code))

(defmethod api/threshold p/deep-nested-complexity
  [{:keys [ths]} _category]
  (:nested-complexity-of-interest ths))
