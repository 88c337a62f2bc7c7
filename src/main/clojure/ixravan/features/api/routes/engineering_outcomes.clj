;; Serves engineering-outcome estimates for a move in Code Health from a baseline to a target
;; value, as one GET route under /code-health. The query parameters must be numbers, and the caller
;; needs the restapi.read or cli.access scope. All of the computation is handed to
;; engineering-outcomes/estimates.
(ns ixravan.features.api.routes.engineering-outcomes
  (:require [ixravan.features.api.auth :as api-auth]
            [ixravan.features.api.engineering-outcomes :as engineering-outcomes]
            [compojure.api.sweet :refer [GET context]]
            [spec-tools.spec :as spec]))

;; Closes over system so the handler can pass it on to the estimator.
(defn sub-routes [system]
  (context "/code-health" []
    ;; initial_unplanned_work_pct is optional and becomes nil when absent. The 200 schema expects
    ;; lower and upper bounds for each of the three outcomes.
    (GET "/engineering-outcomes" []
      :summary "Get engineering outcome estimates for a Code Health change"
      :tags #{"code-health"}
      :query-params [baseline :- spec/number?
                     target :- spec/number?
                     {initial_unplanned_work_pct :- spec/number? nil}]
      :middleware [(api-auth/->wrap-validate-scope #{"restapi.read" "cli.access"})]
      :responses {200 {:schema {:baseline_code_health spec/number?
                                :target_code_health spec/number?
                                :outcomes {:defects {:lower spec/number?
                                                     :upper spec/number?}
                                           :development_time {:lower spec/number?
                                                              :upper spec/number?}
                                           :combined_productivity_impact {:lower spec/number?
                                                                          :upper spec/number?}}}
                       :description "Estimated 90% intervals for supported engineering outcomes"}}
      ;; The query values are passed through unchanged, so a missing percentage arrives as nil.
      (engineering-outcomes/estimates system
                                      {:baseline baseline
                                       :target target
                                       :initial_unplanned_work_pct initial_unplanned_work_pct}))))
