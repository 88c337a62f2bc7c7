;; Turns the engineering-outcome estimate into the route's snake_case response; a score outside
;; the Code Health scale is a 400 with the estimator's message.
(ns ixravan.features.api.engineering-outcomes
  (:require [ixravan.code-health.engineering-outcomes :as engineering-outcomes]))

(defn estimates [_system {:keys [baseline target initial_unplanned_work_pct]}]
  (try
    (let [{:keys [baseline-code-health target-code-health outcomes]}
          (engineering-outcomes/estimate {:baseline-code-health baseline
                                          :target-code-health target
                                          :initial-unplanned-work-pct initial_unplanned_work_pct})]
      {:status 200
       :body {:baseline_code_health baseline-code-health
              :target_code_health target-code-health
              :outcomes {:defects (:defects outcomes)
                         :development_time (:development-time outcomes)
                         :combined_productivity_impact (:combined-productivity-impact outcomes)}}})
    (catch clojure.lang.ExceptionInfo e
      {:status 400 :body {:message (ex-message e)}})))
