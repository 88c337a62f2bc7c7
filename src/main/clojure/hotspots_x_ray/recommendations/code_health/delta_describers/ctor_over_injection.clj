;; Describes how constructor over-injection changed between two versions of code, and reports its
;; threshold, by hooking into the api multimethods for this penalty type. Constructors with many
;; arguments are read from each version's :fn-args data and handed to the shared change-details
;; helper, compared by :n-args. A formatter turns each change into a message.
(ns hotspots-x-ray.recommendations.code-health.delta-describers.ctor-over-injection
  (:require [hotspots-x-ray.recommendations.code-health.delta-describers.api :as api]
            [hotspots-x-ray.recommendations.code-health.delta-describers.common :as c]
            [hotspots-x-ray.recommendations.code-health.penalty-types :as p]))

;; Thresholds are used only to put max-ctor-args into the messages.
(defn- change-details [{:keys [max-ctor-args] :as _ths} old-code new-code]
  (c/change-details
    (get-in old-code [:fn-args :ctors-with-many-args])
    (get-in new-code [:fn-args :ctors-with-many-args])
    :n-args
    ;; A change-type without a matching branch makes case throw IllegalArgumentException; "fixed"
    ;; reports no argument counts.
    (fn [change-type name value-before value]
      (case change-type
        "improved" (format "%s decreases from %d to %d arguments, max arguments = %d"
                           name value-before value max-ctor-args)
        "degraded" (format "%s increases from %d to %d arguments, max arguments = %d"
                           name value-before value max-ctor-args)
        "unchanged" (format "%s has %d arguments, max arguments = %d"
                            name value max-ctor-args)
        "introduced" (format "%s has %d arguments, max arguments = %d"
                             name value max-ctor-args)
        "fixed" (format "%s is no longer above the threshold for number of arguments"
                        name)))))

;; Ignores category and change-type and always builds details from the thresholds and both code
;; versions.
(defmethod api/change-details p/ctor-over-injection
  [{:keys [ths old-code new-code]} _category _change-type]
  (change-details ths old-code new-code))

(defmethod api/threshold p/ctor-over-injection
  [{:keys [ths]} _category]
  (:max-ctor-args ths))
