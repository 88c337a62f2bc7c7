;; Change cost: commits and lines affected (added + deleted) per file and month, from the mined
;; parsedevolution.csv, written to cost.csv.
(ns ixravan.analysis.analyses.analyse-cost
  (:require [ixravan.analysis.paths :as paths]
            [ixravan.util.csv :as csv]))

;; The result goes only to cost.csv. The state is returned unchanged.
(defn analyse [step-timer {:keys [analysis-path-fn]} _project state]
  (step-timer "change cost"
              #(->> (csv/reduce-csv (analysis-path-fn paths/parsed-evolution-csv) (map identity) conj [])
                    ;; The first seven characters of the yyyy-MM-dd date, year and month, form the
                    ;; period. Each group is one file in one month.
                    (group-by (juxt :entity (fn [{:keys [date]}] (subs date 0 7))))
                    ;; The groups are sorted by [entity period], so the rows come out per file in
                    ;; month order.
                    (sort-by key)
                    (map (fn [[[entity period] rows]]
                           {:entity entity
                            :period period
                            :commits (count (distinct (map :rev rows)))
                            :lines-affected (reduce + (map (fn [r] (+ (parse-long (:loc-added r)) (parse-long (:loc-deleted r))))
                                                           rows))}))
                    ;; The thread-last macro passes the rows as the last argument of spit-csv.
                    (csv/spit-csv (analysis-path-fn paths/cost-csv) {:header [:entity :period :commits :lines-affected]})))
  state)
