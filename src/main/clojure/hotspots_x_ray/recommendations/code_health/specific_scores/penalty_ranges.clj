;; Penalty points for the length-based code-health rules.
(ns hotspots-x-ray.recommendations.code-health.specific-scores.penalty-ranges)

;; A function exactly at the alert-level LoC threshold costs this much.
(def high-loc-penalty 4)

;; Bounds on the summed penalty of a file's long functions.
(def min-penalty-for-long-and-complex-functions 1)
(def max-loc-penalty 10)

;; Bounds on the summed penalty of a file's embedded code blocks.
(def min-penalty-for-embedded-code-block 1)
(def max-penalty-for-embedded-code-block 6)
