;; The Code Health scale that scores are validated against.
(ns ixravan.code-health.score-validation)

(def minimum-code-health 1.0)
(def maximum-code-health 10.0)

(defn supported-code-health-score? [score]
  (and (number? score) (<= minimum-code-health score maximum-code-health)))
