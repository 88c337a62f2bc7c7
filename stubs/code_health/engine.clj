;; Stand-in for the Code Health engine, which parses source code in many languages and is not part
;; of the project. Without a parser it reads only a file's size: its non-blank lines are the active
;; code, scored by the project's size rules as 10 minus the penalties of the size tier the file
;; reaches, at least 1.
(ns code-health.engine
  (:require [clojure.string :as str]
            [hotspots-x-ray.recommendations.code-health.rules :as rules]
            [ixravan.code-health.score-validation :as score-validation]))

(def ^:private ths {:large-file-loc 1000 :really-large-file-loc 2000 :gigantic-file-loc 4000})

(defn code-health [file]
  (let [stats {:active-code-size (count (remove str/blank? (str/split-lines (slurp file))))}
        penalties (cond (rules/gigantic-file? ths stats) (rules/penalties-for-exceeds-code-size (:gigantic-file-loc ths) stats)
                        (rules/really-large-file? ths stats) (rules/penalties-for-exceeds-code-size (:really-large-file-loc ths) stats)
                        (rules/large-file? ths stats) rules/penalties-for-large-file
                        :else 0)]
    (max score-validation/minimum-code-health (- score-validation/maximum-code-health penalties))))
